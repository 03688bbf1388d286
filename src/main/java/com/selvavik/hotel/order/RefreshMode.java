package com.selvavik.hotel.order;

/**
 * Tells whether a load appends a page (TAP) or replaces the list (PULL).
 */
enum RefreshMode {
    TAP,//点击更多
    PULL//手动拉动刷新
}
