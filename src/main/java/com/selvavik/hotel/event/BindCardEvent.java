package com.selvavik.hotel.event;

/**
 * Posted when a member card was bound; carries the brand type of the card, null is accepted.
 */
public final class BindCardEvent {
    /**
     * Subscribers read this field directly; there is no getter.
     */
    public String brandType;

    public BindCardEvent(String brandType) {
        this.brandType = brandType;
    }
}
