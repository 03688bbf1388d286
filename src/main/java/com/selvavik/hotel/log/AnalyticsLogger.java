package com.selvavik.hotel.log;

import android.content.Context;

import com.selvavik.hotel.utility.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Facade of the usage statistics (pages, tabs, events and their attributes).
 * The analytics service of the app is not rebuilt: every call only writes a debug log line, and the
 * attributes put before an event are logged with it and then dropped.
 */
public final class AnalyticsLogger {

	private static final String TAG = "Analytics";

	/** Attributes collected by putAttribute(s) for the next event. */
	private static final Map<String, String> attributes = new LinkedHashMap<String, String>();

	private AnalyticsLogger() {
	}

	public static void init() {
		Logger.debug(TAG, "init");
	}

	public static void prepare() {
		Logger.debug(TAG, "prepare");
	}

	public static void onResume(Context context) {
		Logger.debug(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Logger.debug(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void logPage(String page) {
		Logger.debug(TAG, "page " + page);
	}

	public static void logPage(String page, String label) {
		Logger.debug(TAG, "page " + page + " " + label);
	}

	public static void logTab(String tab) {
		Logger.debug(TAG, "tab " + tab);
	}

	public static void logTabEnd(String tab) {
		Logger.debug(TAG, "tab end " + tab);
	}

	public static void logValue(String key, String value) {
		Logger.debug(TAG, "value " + key + "=" + value);
	}

	public static void setProperty(String key, String value) {
		Logger.debug(TAG, "property " + key + "=" + value);
	}

	public static synchronized void putAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/**
	 * Puts key/value pairs given one after the other: key1, value1, key2, value2, …
	 */
	public static synchronized void putAttributes(String... keysAndValues) {
		// A trailing key without a value is ignored. For example, ("a", "1", "b") puts only a=1.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			attributes.put(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	/**
	 * A map of key/value pairs given one after the other, to which the caller adds more entries.
	 */
	public static Map<String, String> buildParams(String... keysAndValues) {
		// A fresh, unordered map that is not stored here. The pending attributes are untouched.
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	/**
	 * onEvent, trackEvent and onEventWithAttributes all consume the pending attributes.
	 */
	public static void onEvent(String event) {
		logEvent(event);
	}

	public static void trackEvent(String event) {
		logEvent(event);
	}

	public static void onEventWithAttributes(String event) {
		logEvent(event);
	}

	/**
	 * Logs the event with the attributes put since the last event.
	 */
	public static synchronized void logEvent(String event) {
		Logger.debug(TAG, "event " + event + (attributes.isEmpty() ? "" : " " + attributes));
		// Clearing after the log line means attributes never carry over to a later event.
		attributes.clear();
	}

	/**
	 * This overload neither logs nor clears the pending attributes.
	 */
	public static void logEvent(String event, String label) {
		Logger.debug(TAG, "event " + event + " " + label);
	}
}
