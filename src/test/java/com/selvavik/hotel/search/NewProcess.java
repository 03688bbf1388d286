package com.selvavik.hotel.search;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.DatabaseHelper;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application but keeps the app's static state: this puts back what a new
 * process of the app starts with (its once-per-process set-up not yet done, no database open).
 */
final class NewProcess {
	static void begin() throws Exception {
		AppConfig.dataInitialized = false;
		// The cached helper belongs to the previous test's application; clearing it makes the next
		// use open one for this test's.
		Field db = DatabaseHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
	}
}
