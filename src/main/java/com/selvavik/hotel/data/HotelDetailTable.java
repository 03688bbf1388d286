/*
 * Converts hotel detail info to and from hoteldetails rows. The whole HotelInfo object is stored
 * as a serialized blob, with its change time kept in its own infotime column.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelInfo;
import com.selvavik.hotel.utility.GeneralUtil;

public final class HotelDetailTable implements BaseColumns {

	/**
	 * Column list for queries on hoteldetails. It must include hotelinfo and infotime for
	 * readHotelInfo to work.
	 */
	public static String[] projection = new String[] { _ID, "hid", "hotelinfo",
			"infotime", };

	/**
	 * build HotelInfo to Column set, Values
	 * 
	 * @param info
	 * @return
	 */
	public static ContentValues buildDetailValues(String hid, HotelInfo info) {
		ContentValues detailValues = new ContentValues();	// empty block is valid
		// Info without a change time produces empty values, so nothing is written for it.
		if (info != null && !TextUtils.isEmpty(info.getDetailChangeTime())) {
			detailValues.put("hotelinfo", GeneralUtil
					.serialize(info));
			detailValues
					.put("infotime", info.getDetailChangeTime());
			detailValues.put("hid", hid);
		}
		return detailValues;
	}

	/**
	 * parse data set to hotelInfo obj
	 * 
	 * @param cursor
	 * @return
	 */
	public static HotelInfo readHotelInfo(Cursor cursor) {
		HotelInfo hotelInfo = null;
		if (cursor != null) {
			// Returns null if the cursor is null or the blob does not deserialize.
			hotelInfo = (HotelInfo) GeneralUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("hotelinfo")));
			if (hotelInfo != null) {
				// The stored infotime column sets the change time on the restored object.
				hotelInfo.setDetailChangeTime(cursor.getString(cursor.getColumnIndex("infotime")));
			}
		}
		return hotelInfo;
	}
}
