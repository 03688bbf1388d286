/*
 * Declares no methods and serves only as a type.
 */
package com.selvavik.hotel.widget;

public interface ScrollFinishListener {
}
