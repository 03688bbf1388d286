/*
 * Maps a hotel's room group to and from a database row. The whole object is stored serialized in
 * the rooms column, and its status-change time and check-in and check-out values are also kept in
 * their own columns, which override the serialized copies when the row is read back.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.utility.GeneralUtil;

public final class RoomGroupTable implements BaseColumns
{

    public static String[] roomGroupProjection = {
            _ID, "hid", "rooms", "rooms_time", "checkin", "checkout"
    };

    /**
     * Returns an empty ContentValues when the room group is null or has no status-change time, so
     * the caller gets no columns at all rather than a partial row; otherwise all five non-id
     * columns are filled.
     */
    public static ContentValues toContentValues(String hid, HotelDetailResult.RoomGroup roomGroup) {
        ContentValues values = new ContentValues();
        if (roomGroup != null && !TextUtils.isEmpty(roomGroup.getRoomStatusChangeTime())) {
            values.put("rooms", GeneralUtil.serialize(roomGroup));
            values.put("rooms_time", roomGroup.getRoomStatusChangeTime());
            values.put("checkin", roomGroup.getCheckIn());
            values.put("checkout", roomGroup.getCheckOut());
            values.put("hid", hid);
        }
        return values;
    }

    public static HotelDetailResult.RoomGroup fromCursor(Cursor cursor) {
        HotelDetailResult.RoomGroup roomGroup = null;
        // A null cursor yields null; otherwise the cursor must already be positioned on a row that
        // has all four columns read here.
        if (cursor != null) {
            roomGroup = (HotelDetailResult.RoomGroup) GeneralUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("rooms")));
            if (roomGroup != null) {
                // These three fields are set again from their own columns after deserializing, so
                // the column values win over whatever was stored inside the blob.
                roomGroup.setRoomStatusChangeTime(cursor.getString(cursor.getColumnIndex("rooms_time")));
                roomGroup.setCheckIn(cursor.getString(cursor.getColumnIndex("checkin")));
                roomGroup.setCheckOut(cursor.getString(cursor.getColumnIndex("checkout")));
            }
        }
        return roomGroup;
    }
}
