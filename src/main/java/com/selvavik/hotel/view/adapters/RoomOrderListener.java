/*
 * Callback through which the room list reports a tapped order button together with its room.
 */
package com.selvavik.hotel.view.adapters;

import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;

public interface RoomOrderListener {
    /**
     * 点击订后回调
     */
    void onRoomOrder(Room room);
}
