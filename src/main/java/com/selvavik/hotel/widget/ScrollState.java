package com.selvavik.hotel.widget;

final class ScrollState {
    final MainAutoScrollImageView owner;

    public int position;
    public int scrollDirection;
    public int frameDelay;

    /**
     * Starts at position 0 with direction 0 and a frame delay of 20.
     */
    ScrollState(MainAutoScrollImageView owner) {
        this.owner = owner;
        this.position = 0;
        this.scrollDirection = 0;
        this.frameDelay = 20;
    }
}
