package com.selvavik.hotel.webhacker.orderdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Local store of the web-channel orders whose upload to the server failed (Order.isLocalOrder).
 * Each order is kept serialised in the table "orders" of its own database; a row is found again by
 * the chain's order id (outOid) and check-in date, or by hotel id and check-in date when the order
 * has no outOid, the same rule the order list uses to match a local order with a server one.
 */
public final class OrderDao {

	/**
	 * One instance per process, holding the application context.
	 */
	private static OrderDao instance;
	private final OrderDbHelper dbHelper;

	private OrderDao(Context context) {
		dbHelper = new OrderDbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public static synchronized OrderDao getInstance(Context context) {
		if (instance == null) {
			instance = new OrderDao(context);
		}
		return instance;
	}

	public final synchronized void saveOrder(Order order) {
		if (order == null) {
			return;
		}
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Delete then insert makes this an upsert on the match key, so saving one order twice
			// leaves a single row.
			db.delete("orders", whereClause(order), whereArgs(order));
			db.insert("orders", null, toValues(order));
		} catch (Exception e) {
			Logger.error("OrderDao", "save order failed: " + e);
		}
	}

	public final synchronized void updateOrder(Order order) {
		if (order == null) {
			return;
		}
		try {
			// Changes only a row that already matches; an order never saved is not added.
			dbHelper.getWritableDatabase().update("orders", toValues(order), whereClause(order), whereArgs(order));
		} catch (Exception e) {
			Logger.error("OrderDao", "update order failed: " + e);
		}
	}

	public final synchronized void deleteOrder(Order order) {
		if (order == null) {
			return;
		}
		try {
			dbHelper.getWritableDatabase().delete("orders", whereClause(order), whereArgs(order));
		} catch (Exception e) {
			Logger.error("OrderDao", "delete order failed: " + e);
		}
	}

	/**
	 * The stored orders, newest first.
	 */
	public final synchronized ArrayList<Order> getRecentOrders() {
		ArrayList<Order> orders = new ArrayList<Order>();
		Cursor cursor = null;
		try {
			// Sorted by createtime as text. An order without one was stored with "" and comes
			// last.
			cursor = dbHelper.getReadableDatabase().query("orders", new String[] { "data" }, null, null, null, null,
					"createtime DESC");
			while (cursor.moveToNext()) {
				// A row that does not deserialise to an Order is skipped. On a read failure, the
				// orders read so far are returned.
				Serializable order = GeneralUtil.deserialize(cursor.getBlob(0));
				if (order instanceof Order) {
					orders.add((Order) order);
				}
			}
		} catch (Exception e) {
			Logger.error("OrderDao", "read orders failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orders;
	}

	private static String whereClause(Order order) {
		// Must match the columns toValues writes: without an outOid, the hid is the key.
		return TextUtils.isEmpty(order.getOutOid()) ? "hid = ? AND checkin = ?" : "outoid = ? AND checkin = ?";
	}

	private static String[] whereArgs(Order order) {
		String key = TextUtils.isEmpty(order.getOutOid()) ? order.getHid() : order.getOutOid();
		// Null keys become "", as toValues stores them, so a row saved with nulls is still found.
		return new String[] { key == null ? "" : key, checkIn(order) };
	}

	/**
	 * The check-in date without '/' and '-', so both spellings of one date match.
	 */
	private static String checkIn(Order order) {
		// "YYYY/MM/DD" and "YYYY-MM-DD" both become "YYYYMMDD".
		return order.getCheckIn() == null ? "" : order.getCheckIn().replace("/", "").replace("-", "");
	}

	private static ContentValues toValues(Order order) {
		ContentValues values = new ContentValues();
		values.put("outoid", order.getOutOid() == null ? "" : order.getOutOid());
		values.put("hid", order.getHid() == null ? "" : order.getHid());
		values.put("checkin", checkIn(order));
		values.put("createtime", order.getCreateTime() == null ? "" : order.getCreateTime());
		values.put("data", GeneralUtil.serialize(order));
		return values;
	}

	private static final class OrderDbHelper extends SQLiteOpenHelper {
		OrderDbHelper(Context context) {
			// Version 1, and onUpgrade does nothing. A schema change needs a higher version and an
			// upgrade step.
			super(context, "web_orders", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, outoid TEXT, hid TEXT,"
					+ " checkin TEXT, createtime TEXT, data BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
