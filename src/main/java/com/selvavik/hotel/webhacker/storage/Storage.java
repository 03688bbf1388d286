/*
 * Key-addressed stream store: check, read, locate by path and write, with a boolean result for
 * writes.
 */
package com.selvavik.hotel.webhacker.storage;

import java.io.InputStream;

public interface Storage {

	public boolean exists(String key);
	
	public InputStream open(String key);
	
	public String getPath(String key);
	
	public boolean save(String key, InputStream is);
}
