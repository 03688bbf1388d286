package com.selvavik.hotel.widget;

final class ScrollState {
    final MainAutoScrollImageView owner;

    public int offset;
    public int direction;
    public int maxOffset;

    /**
     * Starts at offset 0 with direction 0 and a maximum offset of 20.
     */
    ScrollState(MainAutoScrollImageView owner) {
        this.owner = owner;
        this.offset = 0;
        this.direction = 0;
        this.maxOffset = 20;
    }
}
