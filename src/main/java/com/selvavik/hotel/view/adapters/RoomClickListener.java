/*
 * Opens the room detail dialog for a tapped row, using the Room held in the row's tag and the
 * owning adapter's context and order callback.
 */
package com.selvavik.hotel.view.adapters;

import android.view.View;

import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.view.RoomDetailDialog;

final class RoomClickListener
  implements View.OnClickListener
{
  final RoomExpandableListAdapter adapter;

  RoomClickListener(RoomExpandableListAdapter paramRoomListAdapter2)
  {
    this.adapter = paramRoomListAdapter2;
  }

  public final void onClick(View paramView)
  {
    // The adapter sets this tag to the row's Room when it binds each company room row.
    HotelDetailResult.Room localRoom = (HotelDetailResult.Room)paramView.getTag();
    RoomDetailDialog.create(this.adapter.context, localRoom, this.adapter.callback, 1).show();
  }
}
