/*
 * Holds data, a sort order and a selection flag; ItemOrderComparator sorts by order.
 */
package com.selvavik.hotel.widget;

final class ScrollItem {
    Object data;
    int order;
    boolean selected;
}
