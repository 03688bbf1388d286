/*
 * Three motion states for circularImage: move forward along the path, move back, or rest in place.
 */
package com.selvavik.hotel.widget;

enum ScrollDirection {

    forward, back, rest

}
