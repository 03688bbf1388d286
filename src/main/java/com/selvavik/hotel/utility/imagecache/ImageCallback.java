/*
 * Receives the requested url and its loaded bytes, which may be null.
 */
package com.selvavik.hotel.utility.imagecache;

public interface ImageCallback {
	public void onLoaded(String url, byte[] bytes);
}
