package com.selvavik.hotel.webhacker;

/**
 * Session kinds whose stored sessions are cleared by {@link WebSession#clearAllSessions}.
 */
public final class SessionPrefKeys {
	/**
	 * B1.唯一类型标识：后面新加的唯一标识必须在此处注册
	 */
	public final static int[] sessionTypes = new int[] { 
		1, 
		2, 
		20,
		3,
		5, 
		8, 
		15, 
		10,
		18,
		25,
		16,
		23,
		1000 };
}
