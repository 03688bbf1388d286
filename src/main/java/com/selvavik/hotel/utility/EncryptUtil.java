/*
 * Supplies a key string from a native library loaded when the class initializes, and caches the
 * first non-empty result so later calls skip the native call.
 */
package com.selvavik.hotel.utility;

import android.text.TextUtils;

public class EncryptUtil 
{
	
	private static String cachedKey;

	static
	{
		System.loadLibrary("innmallkey");
	}
	
	
	public static String getKey()
	{
		if (TextUtils.isEmpty(cachedKey))
			cachedKey = nativegetKey();
		return cachedKey;
	}
	
	 private static  native  String nativegetKey();
	
}
