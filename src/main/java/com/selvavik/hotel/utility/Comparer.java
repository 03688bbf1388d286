/*
 * Callback contract: findFirst treats a zero result from compare as a match.
 */
package com.selvavik.hotel.utility;

public interface Comparer<T> {
    public int compare(T t1, Object t2);
}
