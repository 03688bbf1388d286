/*
 * Cursor factory for SQLiteDatabase that returns a plain SQLiteCursor for each query, built from
 * the database, driver, edit table and query it is handed.
 */
package com.selvavik.hotel.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class SQLiteCursorFactory implements SQLiteDatabase.CursorFactory
{
	public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable,
			SQLiteQuery query)
	{
		return new SQLiteCursor(db, masterQuery, editTable, query);
	}
}
