/*
 * A single SQLiteOpenHelper for the database file that holds the city table and the adwordshistory
 * location table. onCreate builds both tables the first time the file is opened. CityDbUtils and
 * LocationDbUtils both get their database through getInstance.
 */
package com.selvavik.hotel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvavik.hotel.utility.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;
	private static String DB_NAME = "innmallCity.db";

	private DatabaseHelper(Context ctx, String name, int version) {
		// The version parameter is not passed on; the helper always opens at version 1, so
		// onUpgrade is only reached if this constant changes.
		super(ctx, name, null, 1); // 数据库 版本1
	}

	public static DatabaseHelper getInstance(Context ctx) {
		// Only the first caller's context creates the instance; contexts passed later are not
		// used.
		if (instance == null) {
			instance = new DatabaseHelper(ctx, DB_NAME, 1);
		}
		return instance;
	}

	public final void onCreate(SQLiteDatabase db) {
		// 搜索历史记录表
		Logger.debug("SQLiteDatabase:onCreate","create table adwordshistory(_id integer primary key autoincrement,sitename text,latitude text,longitude text,city text)");
		db.execSQL("create table adwordshistory(_id integer primary key autoincrement,sitename text,latitude text,longitude text,city text)");
		// 城市表
		String createTable = "create table city(_id integer primary key autoincrement,cityName text,cityNamePY text,PY_Sample text,latitude text,longitude text,isProvCapital integer,header text)";
		db.execSQL(createTable);
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
