package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.util.ArrayList;

/**
 * Stores per brand type two serialized lists, binded and unbind, in one starhotelCrop row.
 */
public final class StarHotelCropDbUtils {

	/**
	 * get star hotel crop list by brand type
	 * @param brand_type
	 * @return the stored list, or null if none
	 */
	public static StarHotelCropList getStarHotelCrop(String brand_type){
		Cursor cursor = null;
		HotelCacheDatabase db = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
		StarHotelCropList list = null;
		try{
			//查询条件
			String selection = "brandType = ?";
			SQLiteDatabase sqLiteDatabase = db.dbHelper.getReadableDatabase();
			// query the database
			cursor = sqLiteDatabase.query("starhotelCrop", BrandTable.brandProjection, selection, new String[] { String.valueOf(brand_type) },null, null, null);
			if(cursor.moveToFirst()) {
				list = new StarHotelCropList();
				list.brand_type = cursor.getString(cursor.getColumnIndex("brandType"));
				// Either column may be null if only the other list was ever saved for this brand.
				list.binding = (ArrayList<StarHotelCropList.StarHotelCrop>) GeneralUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("binded")));
				list.canbinding = (ArrayList<StarHotelCropList.StarHotelCrop>) GeneralUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("unbind")));
			}
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return list;
	}
	
	
	/**
	 * save bound list to db, replace existing row or insert new one
	 * @param brand_type
	 * @param list
	 * @return
	 */
	public static boolean setBindedList(String brand_type, ArrayList<StarHotelCropList.StarHotelCrop> list) {
		return upsertStarHotelCrop(brand_type, "binded", list);
	}
	
	/**
	 * save unbound list to db, replace existing row or insert new one
	 * @param brand_type
	 * @param list
	 * @return
	 */
	public static boolean setUnbindList(String brand_type, ArrayList<StarHotelCropList.StarHotelCrop> list) {
		return upsertStarHotelCrop(brand_type, "unbind", list);
	}
	
	/**
	 * update the row if one exists for the brand type, else insert one
	 * @param brand_type
	 * @param targetColumnName
	 * @param list
	 * @return
	 */
	private static boolean upsertStarHotelCrop(String brand_type, String targetColumnName, ArrayList<StarHotelCropList.StarHotelCrop> list) {
		HotelCacheDatabase db = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
		try{
			String[] selectionArgs = new String[] { String.valueOf(brand_type) };
			SQLiteDatabase readableDb = db.dbHelper.getReadableDatabase();
			// The count decides update or insert; brandType is UNIQUE, so there is at most one
			// row.
			int count = (int) DatabaseUtils.longForQuery(readableDb, "select count(*) from starhotelCrop where brandType = ?", selectionArgs);
			if(count > 0) {
				updateStarHotelCropRow(brand_type, targetColumnName, list);
			} else {
				SQLiteDatabase  sQLiteDatabase = db.dbHelper.getWritableDatabase();
				// An insert fills only the target column and brandType, leaving the other list
				// column null.
				sQLiteDatabase.insert("starhotelCrop", "brandType", toContentValues(brand_type, targetColumnName, list));
			}
		}catch(Exception e){
			Logger.error("StarHotelDBUtils", e.toString());
		}
		// Always returns true, even when the query or write threw and was only logged.
		return true;
	}
	
	/**
	 * update target column of the row with the brand type
	 * @param brand_type
	 * @param targetColumnName
	 * @param list
	 * @return
	 */
	private static boolean updateStarHotelCropRow(String brand_type, String targetColumnName, ArrayList<StarHotelCropList.StarHotelCrop> list) {
		HotelCacheDatabase db = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
		try{
			String selection = "brandType = ?";
			SQLiteDatabase sqLiteDatabase = db.dbHelper.getWritableDatabase();
			// The update rewrites only the target column and brandType, keeping the other list
			// intact.
			sqLiteDatabase.update("starhotelCrop", toContentValues(brand_type, targetColumnName, list), selection, new String[] { String.valueOf(brand_type) });
		}catch(Exception e){
			Logger.error("StarHotelDBUtils", e.toString());
		}
		return true;
	}
	
	/**
	 * 
	 * @param brand_type
	 * @param targetColumnName
	 * @param bindedList
	 * @return values with the serialized list in the target column
	 */
	private static ContentValues toContentValues(String brand_type, String targetColumnName, ArrayList<StarHotelCropList.StarHotelCrop> bindedList) {
		ContentValues starHotelCropValues = new ContentValues();
		//  store serialized data
		starHotelCropValues.put(targetColumnName, GeneralUtil.serialize(bindedList));
		starHotelCropValues.put("brandType", brand_type);
		return starHotelCropValues;
	}
}
