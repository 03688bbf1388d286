/*
 * Caches hotel search results in SQLite, keyed by the location and check-in date of each search.
 * saveHotels writes one radius row with the search centre, radius and save time, plus one hotels
 * row per result that points back to it. getHotelsByLocation uses findRadiusId to pick the nearest
 * fresh search that covers a point, then loads its hotels through getHotelsByRadiusId. All methods
 * share one InnmallDbHelper, reached through the lazily created singleton.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.location.LocationUtils;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.HotelSorter;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cache database for searched hotel lists and their search locations.
 */
public final class HotelCacheDatabase {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HotelCacheDatabase instance = null;
	/**
	 * 15 * 60 * 1000 = 900000 ms, so findRadiusId ignores radius rows saved more than 15 minutes
	 * earlier.
	 */
	static int cacheDurationMs = 15 * 60 * 1000; // 15 mins
 	
	private HotelCacheDatabase(Context context) {
		dbHelper = new InnmallDbHelper(context);
	}
	
	/**
	 * Package-visible so other data classes can open the same database through this helper.
	 */
	InnmallDbHelper dbHelper = null;
	
	/**
	 * The context only matters on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static HotelCacheDatabase getInstance(Context context){
		if(instance == null){
			instance = new HotelCacheDatabase(context);
		}
		return instance;
	}
		
	/**
	 * get Hotels by current location (cache location&hotels as radius, invalidate in 15 mins)
	 * @param latitude
	 * @param longtitude
	 * @param dateFormat check-in date, today if empty
	 * @return cached hotels, or null if none match
	 */
	public final Hotels getHotelsByLocation(double latitude, double longtitude, String dateFormat) {
		Hotels hotels = new Hotels();
		// findRadiusId both returns the matching id and copies that search's radius, date and sh
		// value into hotels.
		long radiusId = findRadiusId(latitude, longtitude, hotels, dateFormat);
		// A result of -1 means no match, while ids that SQLite assigns on insert start at 1.
		if (radiusId > 0) {
			ArrayList<Hotel> hotelList = getHotelsByRadiusId(radiusId);
			if (hotelList != null) {
				hotels.setHotels(hotelList);
				hotels.setStat(1);
				// Distances are recomputed from the caller's position, not from the cached search
				// centre, before the list is sorted.
				HotelListUtils.updateDistances(hotels.getHotels(), latitude, longtitude);
				// The end index is inclusive, so the range covers the whole list.
				HotelSorter.sortHotels(hotels.getHotels(), 0, hotels.getHotels().size() - 1);
				return hotels;
			}
		}
		return null;
	}
	
	/**
	 * Loads every hotel row saved under one search. Returns null when no row matches or the query
	 * throws.
	 */
	private ArrayList<Hotel> getHotelsByRadiusId(long radiusId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Hotel> hotelList = null;
		try{
		Cursor cursor = db.query("hotels", HotelTable.hotelProjection, "(radiusId = '" + radiusId + "')", null, null, null, null);
		int count = cursor.getCount();
		if (cursor.moveToFirst()) {
			// 200 is only the starting capacity; the list grows if more rows match.
			hotelList = new ArrayList<Hotel>(200);
			// Column indices are looked up once, before the loop, instead of once per row.
			int idxHotelGroup = cursor.getColumnIndex("hotelGroup");
			int idxHid = cursor.getColumnIndex("hid");
			int idxName = cursor.getColumnIndex("name");
			int idxLat =cursor.getColumnIndex("latitude");
			int idxLnt =cursor.getColumnIndex("longtitude");
			int idxStat =cursor.getColumnIndex("status");
			int idxAddress = cursor.getColumnIndex("address");
			int idxMinPrice =cursor.getColumnIndex("minPrice");
			int idxMinPriceDec =cursor.getColumnIndex("minpriceDec");
			int idxTags =cursor.getColumnIndex("tags");
			int idxLogo =cursor.getColumnIndex("logo");
			int idxScore =cursor.getColumnIndex("rate");
			int idxSv =cursor.getColumnIndex("sv");
			int idxAct =cursor.getColumnIndex("act");
			int idxPt =cursor.getColumnIndex("pt");
			int idxRt =cursor.getColumnIndex("rt");
			while (!cursor.isAfterLast()) {
				Hotel hotel = new Hotel();
				hotel.setBrand(cursor.getString(idxHotelGroup));
				hotel.setHid(cursor.getString(idxHid));
				hotel.setName(cursor.getString(idxName));
				hotel.setLat(cursor.getDouble(idxLat));
				hotel.setLnt(cursor.getDouble(idxLnt));
				hotel.setStatus(cursor.getShort(idxStat));
				hotel.setMinPrice(cursor.getString(idxMinPrice));
				hotel.setMinPriceDesc(cursor.getString(idxMinPriceDec));
				// saveHotels stores tags as a serialized blob, and it is turned back into a list
				// here.
				Object info = GeneralUtil.deserialize(cursor.getBlob(idxTags));
				hotel.setTags((ArrayList)info);
				hotel.setLogo(cursor.getString(idxLogo));
				hotel.setScore(cursor.getString(idxScore));
				hotel.setSv(cursor.getString(idxSv));
				hotel.setAct(cursor.getString(idxAct));
				hotel.setPt(cursor.getString(idxPt));
				hotel.setRt(cursor.getString(idxRt));
				hotelList.add(hotel);
				cursor.moveToNext();
			}
			cursor.close();
		}
		}catch(Exception ex){
			Logger.debug("InnmallDB", "getHotelsByRadiusId" + ex.toString());
			// A "no such column" error means the installed schema lacks a column in the
			// projection, so a stale-database toast is posted to the main thread.
			if(ex.toString().contains("no such column")){
				InnmallApp.getInstance().postToMainThread(new StaleHotelDbNotifier(this));
			}
		}
		return hotelList;
	}
	
	/**
	 * update hotel status and price
	 * 
	 * @param hotel
	 */
	public final synchronized void updateHotelStatus(Hotel hotel) {
		// A null hotel is ignored.
		if (hotel != null) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("status", hotel.getStatus());
				values.put("minPrice", hotel.getMinPrice());
				values.put("minpriceDec", hotel.getMinPriceDesc());
				// Every row with this hid is updated, and the same hotel can appear under several
				// cached searches.
				int rows = db.update("hotels", values, "hid = ?", new String[] { String.valueOf(hotel.getHid()) });
				Logger.debug("InnmallDB", "update hotel status:" + hotel.getHid() + " row:" + rows);
			} catch (Exception e) {
				// Failures are only logged, and the caller is not told.
				Logger.debug("InnmallDB", "updateHotelStatus:" + e);
			}
		}
	}
	
	/**
	 * clears cached search locations and hotels
	 */
	public final synchronized void clearAll(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try{
			// With the helper's cached connection, the readable and writable handles are the same
			// object.
			db = dbHelper.getWritableDatabase();
			try{
				// Both tables are emptied in one transaction, so radius rows and the hotels that
				// point to them are removed together.
				db.beginTransaction();
				db.delete("radius",null ,null);
				db.delete("hotels",null,null);
				db.setTransactionSuccessful();
			}catch(Exception ex){
			}finally{	
				// If a delete threw, the transaction ends without being marked successful, so both
				// deletes roll back.
				if(db.inTransaction()){
					db.endTransaction();
				}
			}
		}catch(Exception ex2){
			
		}
	}

	/**
	 * finds the nearest cached search whose radius covers the location, fills the
	 * search data into hotels and returns its id, or -1 if none
	 */
	private long findRadiusId(double latitude, double longtitude, Hotels hotels, String dateFormat){
		// Returned unchanged when no fresh, covering search is found or the query fails.
		long resultId = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// default today
		if(TextUtils.isEmpty(dateFormat)) {
			// An empty date defaults to today in yyyy-MM-dd format, the same form check_date is
			// compared in.
			dateFormat = DateUtil.formatNow("yyyy-MM-dd");
		}
		try {
			StringBuilder selection = new StringBuilder();
			// For example, at now = 1000000000 ms only rows with cache_time above 999100000 are
			// kept.
			selection.append("(").append("cache_time")
			.append(" > '").append(System.currentTimeMillis() - cacheDurationMs).append("')");
			String[] selectionArgs = null;
			if (!TextUtils.isEmpty(dateFormat)) {
				selection.append(" AND (")
				.append("check_date")
				.append(" = ?)");
				selectionArgs = new String[] { dateFormat };
			}
			Cursor cursor = db.query(
					"radius",
					LocationSearchTable.locationProjection, 
					selection.toString(), 
					selectionArgs, null, null, "cache_time DESC");
			if (cursor.moveToFirst()) {
				int idxId = cursor.getColumnIndex("_id");
				int idxRadius = cursor.getColumnIndex("radius");
				int idxLatitude = cursor.getColumnIndex("lat");
				int idxLongtitude = cursor.getColumnIndex("lnt");
				int idxDate = cursor.getColumnIndex("check_date");
				int idxThreshhold = cursor.getColumnIndex("sh");
				double resultSearchRadius = 0.0f;
				float resultDistance = Float.MAX_VALUE;
				while (!cursor.isAfterLast()) {
					double lat = cursor.getDouble(idxLatitude);
					double lnt = cursor.getDouble(idxLongtitude);
					// The radius is in km and the distance in metres, hence the factor 1000. With
					// radius 3, a distance of 2500 m matches and 3200 m does not.
					double radius = cursor.getDouble(idxRadius);	// km
					String checkDate = cursor.getString(idxDate);
					long id = cursor.getLong(idxId);
					float curDistance = LocationUtils.distance(latitude, longtitude, lat, lnt);	// m
					String threashold = cursor.getString(idxThreshhold);
					// The nearest covering row wins, no matter how many rows cover the point.
					if ((curDistance <= 1000 * radius) && curDistance < resultDistance) {
						resultId = id;
						resultSearchRadius = radius;
						resultDistance = curDistance;
						// These fields are overwritten on each nearer match, so at the end they
						// hold the chosen row's values.
						hotels.setMr(resultSearchRadius);
						hotels.setIn(checkDate);
						hotels.setSh(threashold);
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			Logger.debug("InnmallDB", "getRadiusId" + e.toString());
			// This is the same stale-schema check as in getHotelsByRadiusId, posting the radius
			// variant of the notifier.
			if(e.toString().contains("no such column"))	//  need to reinstall db
				InnmallApp.getInstance().postToMainThread(new StaleRadiusDbNotifier(this));
		}
		return resultId;
	}
	
	/**
	 * save searched hotels to db
	 * @param hotels
	 * @return false if there are no hotels or saving failed
	 */
	public final synchronized boolean saveHotels(Hotels hotels){
		// The radius row and all of its hotel rows are written in one transaction, so a failure
		// leaves neither behind.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues radiusValues = new ContentValues();
			radiusValues.put("lat", hotels.getLat());
			radiusValues.put("lnt", hotels.getLnt());
			radiusValues.put("radius", hotels.getMr());
			radiusValues.put("cache_time", System.currentTimeMillis());
			radiusValues.put("check_date", hotels.getIn());
			radiusValues.put("sh", hotels.getSh());
			// The id returned by insert is stored as radiusId on every hotel row, which links them
			// to this search.
			long radiusId = db.insert("radius", "_id", radiusValues);
			ArrayList<Hotel> hotelList = hotels.getHotels();
			// A null or empty list returns false before the transaction is marked successful, so
			// the finally block rolls back the radius insert as well.
			if(hotelList!=null && hotelList.size()>0){
				for(int i=0;i<hotelList.size();i++){
					Hotel hotel = (Hotel)hotelList.get(i);
						ContentValues values = new ContentValues();
						values.put("hid", hotel.getHid());
						values.put("status", hotel.getStatus());
						values.put("name", hotel.getName());
						values.put("radiusId", radiusId);
						values.put("longtitude", hotel.getLnt());
						values.put("latitude", hotel.getLat());
						values.put("minPrice", hotel.getMinPrice());
						values.put("minpriceDec", hotel.getMinPriceDesc());
						values.put("hotelGroup", hotel.getBrand());
						// Tags are serialized to a blob here, and getHotelsByRadiusId deserializes
						// them.
						values.put("tags", GeneralUtil.serialize((Serializable) hotel.getTags()));
						values.put("logo", hotel.getLogo());
						values.put("rate", hotel.getScore());
						values.put("sv", hotel.getSv());
						values.put("act", hotel.getAct());
						values.put("pt", hotel.getPt());
						values.put("rt", hotel.getRt());
						db.insert("hotels", "hid", values);
				}
			}else{
				return false;
			}
			// This is only reached after every hotel insert ran without throwing.
			db.setTransactionSuccessful();
		}catch(Exception e){
			Log.d("InnmallDB",e.toString());
			return false;
		}finally{	
			// Ends the transaction on every path: it commits if marked successful and rolls back
			// otherwise.
			if(db.inTransaction()){
				db.endTransaction();
			}
		}
		return true;
	}
	
	/**
	 * counts the rows of a table
	 * @param table table name
	 * @return row count, 0 on error
	 */
	public final int countRows(String table) {
		int count = 0;
		SQLiteStatement statement = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			statement = db.compileStatement("select count(*) from " + table);
			// count(*) yields a single long, which is cast to int.
			count = (int) statement.simpleQueryForLong();
		} catch (Exception e) {
			Logger.debug("InnmallDB", "getHotelGroups:" + e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
		return count;
	}
}
