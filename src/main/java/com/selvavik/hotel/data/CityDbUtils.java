/*
 * Static helpers over the city table in the shared DatabaseHelper database. They replace the whole
 * city list, search by name prefix or pinyin prefix, look up an exact name and group cities by
 * header. A separate group of methods works on the rows under one fixed header: getRecentCities,
 * trimRecentCities and hasRecentCities all query it. readCity maps each row into a SearchCity,
 * which compares by cityName, so searches that collect through a HashSet return each name once.
 * Creating and dropping the table are offered here too, using the same column list as
 * DatabaseHelper.onCreate.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CityDbUtils {
	private static final String TAG = "CityDbUtils";

	/**
	 * Deletes one row per call once more than two rows carry the fixed header: with four rows it
	 * removes one and leaves three. The row removed is the first _id the unordered query returns.
	 * A null result from getRecentCities skips the trim.
	 */
	public static void trimRecentCities(Context context) {
		List<City> cities = getRecentCities(context);
		if (cities != null && cities.size() > 2) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
			Cursor cursor = db.rawQuery("select _id from city where cityName is not null and header = ?", new String[] { "\u6700\u8fd1\u8bbf\u95ee\u7684\u57ce\u5e02" });
			List<Integer> ids = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				ids.add(_id);
			}

			// Delete the first matching entry
			db.execSQL("delete from city where _id = " + ids.get(0).toString());
			cursor.close();
		}
	}

	/**
	 * Returns the rows that have a non-null name under the fixed header, in query order. Any
	 * exception gives null rather than an empty list, so callers must handle both.
	 */
	public static List<City> getRecentCities(Context context) {
		List<City> searchdata = null;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		try {
			String sql = "select * from city where cityName is not null and header = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { "\u6700\u8fd1\u8bbf\u95ee\u7684\u57ce\u5e02" });
			searchdata = new ArrayList<City>();
			while (cursor.moveToNext()) {
				SearchCity city = new SearchCity();
				readCity(cursor, city);
				searchdata.add(city);
			}
			cursor.close();
		} catch (Exception ex) {
			searchdata = null;
		}
		return searchdata;
	}

	/**
	 * Matches names by prefix: key "Sh" is bound as "Sh%". Rows whose header equals a second fixed
	 * value are skipped. Duplicate names collapse in the HashSet, and the list order comes from
	 * the set, not from the table.
	 */
	public static List<City> searchCitiesByName(Context context, String key) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		// Because the key goes into a LIKE pattern, a % or _ in it acts as a wildcard.
		Cursor cursor = db.rawQuery("select * from city where cityName like ? ", new String[] { key + "%" });
		Set<City> citys = new HashSet<City>();
		while (cursor.moveToNext()) {
			SearchCity city = new SearchCity();
			readCity(cursor, city);
			if (!"\u70ed\u70b9\u57ce\u5e02".equals(city.header)) {
				citys.add(city);
			}
		}
		cursor.close();
		List<City> result = new ArrayList<City>(citys);
		return result;
	}

	public static List<City> searchCitiesByPinyin(Context context, String key) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		// A row matches if either the full pinyin column or PY_Sample starts with the key. A row
		// matching both still appears only once, since it is one cursor row.
		Cursor cursor = db.rawQuery("select * from city where cityNamePY like ? or PY_Sample like ?", new String[] { key + "%", key + "%" });
		Set<City> citys = new HashSet<City>();
		while (cursor.moveToNext()) {
			SearchCity city = new SearchCity();
			readCity(cursor, city);
			if (!"\u70ed\u70b9\u57ce\u5e02".equals(city.header)) {
				citys.add(city);
			}
		}
		cursor.close();
		List<City> result = new ArrayList<City>(citys);
		return result;
	}

	/**
	 * Always returns a SearchCity; when no row has exactly this name, every field keeps its
	 * default, so a null check cannot detect a miss.
	 */
	public static City findCityByName(Context context, String key) {
		City city;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from city where cityName = ?", new String[] { key });
		city = new SearchCity();
		// Only the first matching row is read.
		if (cursor.moveToNext()) {
			readCity(cursor, city);
			if (!"\u70ed\u70b9\u57ce\u5e02".equals(city.header)) {
				readCity(cursor, city);
			}
		}
		cursor.close();
		return city;
	}

	/**
	 * Synchronized on the class, so two saveCities calls cannot interleave their delete and insert
	 * steps.
	 */
	public static synchronized void saveCities(Context context, List<City> citys) {
		// The delete runs before and outside the transaction below, so rolling back the inserts
		// does not bring the old rows back.
		if (tableHasRows(context, "city")) {
			DatabaseHelper.getInstance(context).getWritableDatabase().delete("city", null, null);
		}
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// 开始保存
		db.beginTransaction();

		try {
			// One ContentValues is reused for every row; each pass overwrites the same seven keys,
			// so each insert carries only that city's values.
			ContentValues cv = new ContentValues();
			City city;
			for (int i = 0; i < citys.size(); i++) {
				city = citys.get(i);
				cv.put("cityName", city.cityName);
				cv.put("cityNamePY", city.pinyin);
				cv.put("PY_Sample", city.PY_Sample);
				cv.put("latitude", city.latitude);
				cv.put("longitude", city.longitude);
				cv.put("isProvCapital", Integer.valueOf(city.isProvCapital));
				cv.put("header", city.header);
				db.insert("city", null, cv);
			}
			// 到这里为止成功提交事务
			// 已经全部处理成功
			db.setTransactionSuccessful();
			cv.clear();
		} catch (RuntimeException ex) {
			// Clear the stored city version
			context.getSharedPreferences("cityVersion", Context.MODE_PRIVATE).edit().remove("cityVersion").commit();
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached. On a
			// RuntimeException the inserts are rolled back and the stored cityVersion preference
			// has already been removed.
			db.endTransaction();
		}
	}

	/**
	 * For each header, in the order given, lists that header's cities that have a name. The
	 * LinkedHashMap keeps that header order, and a header with no rows maps to an empty list
	 * rather than being left out.
	 */
	public static Map<String, List<SearchCity>> getCitiesByHeaders(Context context, String[] headers) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor0 = db.rawQuery("select header from city", null);
		Map<String, List<SearchCity>> citys = new LinkedHashMap<String, List<SearchCity>>();
		List<SearchCity> temp;
		for (String header : headers) {
			temp = new ArrayList<SearchCity>();
			Cursor cursor = db.rawQuery("select * from city where cityName is not null and header = ?", new String[] { header });
			SearchCity city = null;
			// The moveToFirst guard keeps an empty result from entering the do-while loop.
			if (cursor.moveToFirst()) {
				do {
					city = new SearchCity();
					readCity(cursor, city);
					temp.add(city);
				} while (cursor.moveToNext());
			}
			citys.put(header, temp);
			cursor.close();
		}
		cursor0.close();
		return citys;

	}

	/**
	 * Equality and hash use cityName alone, so two rows with the same name but different headers
	 * count as one in the HashSet searches.
	 */
	public static class SearchCity extends City {
		@Override
		public int hashCode() {
			return cityName.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof City) {
				City city = (City) obj;
				return cityName == null ? city.cityName == null : cityName.equals(city.cityName);
			}
			return false;
		}
	}

	/**
	 * Returns true only when the count is above zero; any error, such as a missing table, is
	 * logged and treated as no rows. tableName is pasted into the SQL, so it must be a plain table
	 * name.
	 */
	public static boolean tableHasRows(Context context, String tableName) {
		boolean tableHasRecord = true;
		SQLiteStatement statement = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
			statement = db.compileStatement("select count(*) from " + tableName);
			int count = (int) statement.simpleQueryForLong();
			if (count <= 0) {
				tableHasRecord = false;
			}
		} catch (Exception e) {
			Logger.debug(TAG, "getRowCount:" + e);
			tableHasRecord = false;
		}
		if (statement != null) {
			statement.close();
		}
		return tableHasRecord;
	}

	/**
	 * Copies seven columns by name onto the given City; latitude and longitude are read as
	 * strings.
	 */
	private static void readCity(Cursor cursor, City city) {
		String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
		String cityNamePY = cursor.getString(cursor.getColumnIndex("cityNamePY"));
		String PY_Sample = cursor.getString(cursor.getColumnIndex("PY_Sample"));
		String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
		String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
		int isProvCapital = cursor.getInt(cursor.getColumnIndex("isProvCapital"));
		String header = cursor.getString(cursor.getColumnIndex("header"));
		city.cityName = cityName;
		city.pinyin = cityNamePY;
		city.PY_Sample = PY_Sample;
		city.latitude = latitude;
		city.longitude = longitude;
		city.isProvCapital = isProvCapital;
		city.header = header;
	}

	/**
	 * Returns false only if execSQL throws; because of IF EXISTS, dropping a table that is absent
	 * still counts as success.
	 */
	public static boolean dropCityTable(Context context) {
		boolean success = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		try {
			String dropSql = "DROP TABLE if exists 'city'";
			db.execSQL(dropSql);
			success = true;
		} catch (RuntimeException e) {
		}

		return success;
	}

	/**
	 * Uses the same condition as getRecentCities but counts in SQL, with the header written into
	 * the statement. Errors such as a missing table return false.
	 */
	public static boolean hasRecentCities(Context context) {
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
			SQLiteStatement statement = db.compileStatement("select count(*) from city where cityName is not null and header = '最近访问的城市'");
			int count = (int) statement.simpleQueryForLong();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns false and prints the stack trace when the statement fails, for example when the
	 * table already exists.
	 */
	public static boolean createCityTable(Context context) {
		boolean success = false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		try {
			db.execSQL("create table city(_id integer primary key autoincrement,cityName text,cityNamePY text,PY_Sample text,latitude text,longitude text,isProvCapital integer,header text)");
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}
}
