/*
 * Opens the Innmall SQLite database, creates and upgrades its tables, and keeps one connection
 * open for all callers. The constructor opens that connection once, and both database getters
 * return it from then on. Two static helpers begin and end transactions, printing any exception
 * instead of throwing it.
 */
package com.selvavik.hotel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvavik.hotel.utility.GeneralUtil;

/**
 * Opens the Innmall database and creates its tables.
 */
final class InnmallDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "InnmallDB";
	
	private static final String DATABASE_NAME = "Innmall";
	/**
	 * onUpgrade only knows a change for version 2, so raising this value needs a matching case
	 * there.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Set in the constructor. While it is non-null, both getters return it instead of asking the
	 * superclass.
	 */
	private SQLiteDatabase cachedDatabase = null;

	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            to use to open or cache the database
	 */
	InnmallDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try{
			// cachedDatabase is still null here, so this call reaches the superclass, which runs
			// onCreate or onUpgrade if needed.
			cachedDatabase = getWritableDatabase();
		}catch(SQLiteException e){
			// The fallback opens the file directly in read-write mode, which does not run onCreate
			// or onUpgrade.
			cachedDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), new SQLiteCursorFactory(), SQLiteDatabase.OPEN_READWRITE);
		}
	}

	/**
	 * Drops the old tables and creates all tables.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		try{
    	// Any existing tables are dropped first, so onCreate also serves as a full reset when
    	// onUpgrade calls it. Errors from the drops are ignored.
    	db.execSQL("DROP TABLE IF EXISTS hotels");
    	db.execSQL("DROP TABLE IF EXISTS radius");
    	db.execSQL("DROP TABLE IF EXISTS hoteldetails");
    	db.execSQL("DROP TABLE IF EXISTS hotelrooms");
    	db.execSQL("DROP TABLE IF EXISTS consumer_service_table");
    	db.execSQL("DROP TABLE IF EXISTS starhotelCrop");
		}catch(Exception ex){
		}
    	db.execSQL(GeneralUtil.concat("CREATE TABLE IF NOT EXISTS ", "hotels", " (",
				 "_id", " INTEGER PRIMARY KEY,","hid"," TEXT,","status"," INTEGER,"
				 ,"name"," TEXT,","address"," TEXT,","minpriceDec"," TEXT,","minPrice"," TEXT,",
				 "radiusId"," INTEGER,","latitude"," INTEGER,"
				 ,"longtitude"," INTEGER,","hotelGroup"," TEXT,","tags"," BLOB,","logo"," TEXT,",
				 "rate"," TEXT,","sv"," TEXT,","act"," TEXT,","pt"," TEXT,","rt"," TEXT",");"));
    	db.execSQL(GeneralUtil.concat("CREATE TABLE IF NOT EXISTS ", "radius", " (",
    			"_id", " INTEGER PRIMARY KEY,","sh"," TEXT,","cache_time"," INTEGER,"
    			,"lat"," INTEGER,","lnt"," INTEGER,","check_date"," TEXT,","radius"," INTEGER",");"));
    	db.execSQL(GeneralUtil.concat("CREATE TABLE IF NOT EXISTS ", "hoteldetails", " (", "_id", " INTEGER PRIMARY KEY,", "hid", " TEXT UNIQUE, ","hotelinfo"," BLOB,","infotime"," TEXT", ");"));
    	db.execSQL(GeneralUtil.concat("CREATE TABLE IF NOT EXISTS ", "hotelrooms", " (", "_id", " INTEGER PRIMARY KEY,","hid"," TEXT, ", "checkin"," TEXT,","checkout"," TEXT,","rooms"," BLOB,", "rooms_time", " TEXT",");"));
    	// This uses plain CREATE TABLE, unlike the others, which works because the table was
    	// dropped above.
    	db.execSQL("CREATE TABLE consumer_service_table ( _id integer primary key autoincrement, msg_id text, msg_type int, msg_title text, msg_content text, msg_thumb text, msg_imgurl text, msg_imgsize text, msg_is_sended int, msg_is_readed int, msg_link text, msg_send_time text )");
    	createStarHotelCropTable(db);
		
	}

	/**
	 * upgrade db: on downgrade drop and recreate all tables, on upgrade apply the changes of each newer version
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		
		// Nothing is done when the versions match.
		if (oldVersion == newVersion) return;
		
		if (oldVersion > newVersion) {
				// On a downgrade, every table is dropped and recreated, and all cached data is
				// lost.
				onCreate(db);
				return;
		} else {
			// old version less than new, apply each later version's changes in order
			for(int i = oldVersion + 1; i <= newVersion; i ++) {
				// For example, going from 1 to 2 runs only i = 2, which adds the starhotelCrop
				// table and keeps the other tables.
				switch(i) {
				case 2:
					// only create new tables, never mind the old data
					createStarHotelCropTable(db);
					break;
				default:
					break;
				}
			}
		}
	}
	
	private static void createStarHotelCropTable(SQLiteDatabase db) {
		// brandType is UNIQUE, so there is at most one row per brand type.
		db.execSQL(GeneralUtil.concat("CREATE TABLE IF NOT EXISTS ", "starhotelCrop", " (",
				 "_id", " INTEGER PRIMARY KEY,","brandType"," TEXT UNIQUE,",
				 "binded"," BLOB,", "unbind"," BLOB",");"));
	}

	@Override
	public final SQLiteDatabase getWritableDatabase() {
		// Every caller shares this one connection instead of getting a new one per call.
		if (cachedDatabase != null) return cachedDatabase;
		return super.getWritableDatabase();
	}
	
	@Override
	public final SQLiteDatabase getReadableDatabase() {
		if (cachedDatabase != null) return cachedDatabase;
		return super.getReadableDatabase();
	}
	
	/**
	 * begin sql tx
	 * @param db
	 */
	public static void beginSafeTransaction(SQLiteDatabase db) {
		try {
			db.beginTransaction();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * end tx
	 * @param db
	 */
	public static void endSafeTransaction(SQLiteDatabase db) {
		// Marks the transaction successful and then ends it, which commits it. If db is null, the
		// exception is printed and endTransaction is skipped.
		try {
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		}finally{
			if(null != db)
				db.endTransaction();
		}
		
	}
}
