/*
 * Holds an offset that bounces between 0 and maxOffset. Each call to step moves it by 2 and
 * reverses direction at either end. The constructor also stores an AutoScrollImageView reference.
 */
package com.selvavik.hotel.widget;

final class AutoScrollState {

    final AutoScrollImageView v;


    AutoScrollState(AutoScrollImageView v) {
        this.v = v;
        offset = 0;
        direction = 0;
        maxOffset = 20;
    }


    public int offset;
    public int direction;
    public int maxOffset;


    /**
     * With maxOffset 20, ten calls starting from 0 reach 20 and flip direction to 1, and ten more
     * return to 0 and flip it back.
     */
    public final void step() {
        if (direction == 0) {
            offset += 2;
            if (offset >= maxOffset) {
                offset = maxOffset;
                // The expression 1 - direction toggles between 0 and 1.
                direction = 1 - direction;
            }
        } else {
            offset -= 2;
            if (offset <= 0) {
                offset = 0;
                direction = 1 - direction;
            }
        }
    }


}
