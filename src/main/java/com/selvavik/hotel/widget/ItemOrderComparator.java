/*
 * Sorts ScrollItems by ascending order; both arguments are cast to ScrollItem, so any other type
 * throws ClassCastException.
 */
package com.selvavik.hotel.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator<Object> {
    @Override public final int compare(Object lhs, Object rhs) {
        ScrollItem item1 = (ScrollItem) lhs;
        ScrollItem item2 = (ScrollItem) rhs;
        return item1.order - item2.order;
    }
}
