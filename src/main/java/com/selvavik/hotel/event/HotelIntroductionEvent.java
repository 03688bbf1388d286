/*
 * Event carrying one HotelIntroduction in a public, reassignable field set by the constructor.
 */
package com.selvavik.hotel.event;

import com.selvavik.hotel.model.HotelIntroduction;

public final class HotelIntroductionEvent {
    public HotelIntroduction introduction;

    public HotelIntroductionEvent(HotelIntroduction introduction) {
        this.introduction = introduction;
    }
}
