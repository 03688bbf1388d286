/*
 * Process-wide singleton, created on the first getInstance call with the context passed then;
 * later contexts are ignored. Keys are joined to the files directory with the path separator, so a
 * key such as a/b.html names a file in subdirectory a, which save creates when missing.
 */
package com.selvavik.hotel.webhacker.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores files under the application's files directory, addressed by a relative key.
 */
public final class WebCacheManager implements Storage {

	private static WebCacheManager instance;
	private Context context;
	private File cacheDir;
	
	public static synchronized WebCacheManager getInstance(Context context){
		if (instance == null){
			instance = new WebCacheManager(context);
		}
		return instance;
	}
	
	private WebCacheManager(Context context) {
		this.context = context;
        File dir = new File(this.context.getFilesDir().getPath());
        ensureDir(dir);
        cacheDir = dir;
	}

	public final boolean exists(String key) {
		return resolveFile(key).exists();
	}

	/**
	 * Returns null instead of throwing when the file is missing or cannot be opened; the caller
	 * closes the stream it gets.
	 */
	public final InputStream open(String key) {
        try {
            return new FileInputStream(resolveFile(key));
        } catch (Exception e) {
            return null;
        }
    }

	/**
	 * Replaces any existing file. Example: key pages/x.html creates the folder pages if needed,
	 * deletes the old pages/x.html, then copies in 2048-byte chunks. An empty or null key returns
	 * false. On IOException the partial file is deleted and false is returned. The source stream
	 * is left open for the caller.
	 */
	public final boolean save(String key, InputStream source) {
		if (TextUtils.isEmpty(key)){
			Log.e("GTGJ_DeviceStorage","key is null or empty.");
			return false;
		}
		BufferedInputStream in = new BufferedInputStream(source);
		OutputStream out = null;
		
		try{
			if (key.contains(File.separator)){
				ensureDir(resolveFile(key.substring(0, key.lastIndexOf(File.separator))));
			}
			File tmpFile = resolveFile(key);
			if (tmpFile.exists()){
				tmpFile.delete();
			}

			out = new BufferedOutputStream(new FileOutputStream(resolveFile(key)));
			byte bytes[] = new byte[2048];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len=in.read(bytes)) > 0){
				out.write(bytes, 0, len);
			}
			out.close();
			return true;
		}catch(IOException ex){
			File tmpFile = resolveFile(key);
			if (tmpFile.exists()){
				tmpFile.delete();
			}
		}
		return false;
	}

	private File resolveFile(String key) {
		return new File(cacheDir.toString() + File.separator + key);
	}

	/**
	 * Return path if file exists otherwise return null;
	 */
	public final String getPath(String key){
		// Builds the same path as resolveFile, but returns null for a null or empty key as well as
		// for a missing file.
		String ret = null;
		if (!TextUtils.isEmpty(key)){
			File tmpFile = new File(cacheDir.toString() + File.separator + key);
			if (tmpFile.exists()){
				ret = tmpFile.getPath();
			}			
		}
		return ret;
	}

	private static void ensureDir(File file) {
        // mkdirs also creates each missing parent directory.
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
