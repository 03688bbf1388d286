/*
 * Click listener for the room dialog's order button that passes the stored room to the
 * RoomOrderListener's onRoomOrder; it does not dismiss the dialog itself.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.view.adapters.RoomOrderListener;

final class OrderClickListener implements View.OnClickListener {
    final RoomDetailDialog dialog;
    final RoomOrderListener listener;
    final Room room;

    OrderClickListener(RoomDetailDialog dialog, RoomOrderListener listener, Room room) {
        super();
        this.dialog = dialog;
		this.listener = listener;
		this.room = room;
	}

    @Override
    public final void onClick(View arg0) {
        listener.onRoomOrder(room);
    }
}
