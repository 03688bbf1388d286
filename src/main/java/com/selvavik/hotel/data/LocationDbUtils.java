/*
 * Stores and reads places in the adwordshistory table, keeping the name as sitename along with
 * coordinates and city, through the shared DatabaseHelper. saveLocation adds rows, getLocations
 * and findLocation map rows back to InnLocation, and hasLocation checks for a name. clearLocations
 * and trimLocations delete rows. Several methods call close on the helper's shared database, and
 * the next getReadableDatabase or getWritableDatabase call opens it again.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public final class LocationDbUtils {

	/**
	 * Coordinates are stored as Double values in text columns. Nothing checks for an existing row,
	 * so saving the same place twice adds two rows.
	 */
	public static void saveLocation(Context ctx, InnLocation location) {
		SQLiteDatabase db = DatabaseHelper.getInstance(ctx).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("sitename", location.getAddress());
		cv.put("latitude", Double.valueOf(location.getLatitude()));
		cv.put("longitude", Double.valueOf(location.getLongitude()));
		cv.put("city", location.getCity());
		db.insert("adwordshistory", null, cv);
		db.close();
	}

	/**
	 * Returns every row in query order, without the city column. A coordinate that fails to parse,
	 * or any other exception, returns null instead of a partial list.
	 */
	public static List<InnLocation> getLocations(Context ctx) {
		SQLiteDatabase db = DatabaseHelper.getInstance(ctx).getWritableDatabase();
		Cursor cursor;
		List<InnLocation> searchData = new ArrayList<InnLocation>();
		try {
			cursor = db.rawQuery("select * from adwordshistory", null);
			InnLocation data;
			while (cursor.moveToNext()) {
				data = new InnLocation();
				String siteName = cursor.getString(cursor.getColumnIndex("sitename"));
				String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
				String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
				data.setAddress(siteName);
				data.setLatitude(Double.parseDouble(latitude));
				data.setLongitude(Double.parseDouble(longitude));
				searchData.add(data);
			}
			cursor.close();
		} catch (Exception ex) {
			return null;
		} finally {
			db.close();
		}
		return searchData;
	}

	/**
	 * A null name returns false without opening the database.
	 */
	public static boolean hasLocation(Context context, String name) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		if (name == null) {
			return false;
		}

		try {
			db = DatabaseHelper.getInstance(context).getReadableDatabase();
			String sql = "select  * from adwordshistory where sitename = ?";
			cursor = db.rawQuery(sql, new String[] { name });
			// Returns as soon as the first match is found.
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			Logger.debug("filedIsExist", String.valueOf(e));
		}

		cursor.close();
		db.close();
		return false;
	}

	/**
	 * When several rows share the address, each pass overwrites data, so the last row wins. With
	 * no match the result is an empty InnLocation, not null, while an exception gives null.
	 */
	public static InnLocation findLocation(Context context, String address) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		Cursor cursor;
		InnLocation data = new InnLocation();
		try {
			cursor = db.rawQuery("select * from adwordshistory where sitename = ?", new String[] { address });
			while (cursor.moveToNext()) {
				String siteName = cursor.getString(cursor.getColumnIndex("sitename"));
				String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
				String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
				String city = cursor.getString(cursor.getColumnIndex("city"));
				data.setAddress(siteName);
				data.setCity(city);
				data.setLatitude(Double.parseDouble(latitude));
				data.setLongitude(Double.parseDouble(longitude));
			}
			cursor.close();
		} catch (Exception ex) {
			return null;
		} finally {
			db.close();
		}
		return data;
	}

	/**
	 * Deletes every row and leaves the database open.
	 */
	public static boolean clearLocations(Context ctx) {
		boolean result = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(ctx).getWritableDatabase();
		String sql = "delete from adwordshistory";
		try {
			db.execSQL(sql);
			result = true;
		} catch (Exception e) {
			Logger.debug("AdclearDb", "delete fail" + e);
		}
		return result;
	}

	/**
	 * Once getLocations returns more than two rows, deletes the row with the first _id the query
	 * yields, one row per call: four rows become three.
	 */
	public static void trimLocations(Context ctx) {
		List<InnLocation> locations = getLocations(ctx);
		if (locations.size() > 2) {
			SQLiteDatabase db = DatabaseHelper.getInstance(ctx).getWritableDatabase();
			Cursor cursor = db.rawQuery("select _id from adwordshistory ", null);
			List<Integer> ids = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				ids.add(_id);
			}
			String sql = "delete from adwordshistory where _id = " + ids.get(0).toString();
			db.execSQL(sql);
			db.close();
			cursor.close();
		}
	}

}
