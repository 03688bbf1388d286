/*
 * Turns a pick in the room count dialog into a room count change on the activity.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

final class RoomNumDialogListener implements android.content.DialogInterface.OnClickListener {
	final FormItemClickListener owner;
	
	RoomNumDialogListener(FormItemClickListener owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // Rows are zero-based and row i lists i + 1 rooms, so tapping row 0 requests one room.
        owner.activity.changeRoomNum(i + 1);
    }
}
