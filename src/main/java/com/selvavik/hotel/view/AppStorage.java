/*
 * Picks the root directory once, at construction, and creates it when absent; getRootPath then
 * returns that fixed path for the object's life.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用存储根目录：SD卡存在时在SD卡上（卸载重装后仍保留），否则在应用的files目录。
 */
public final class AppStorage {
	private final String rootPath;

	/**
	 * Package-private, so only classes of this package create one.
	 */
	AppStorage(Context context) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.staybook/hotelmanager";
		} else {
			rootPath = context.getFilesDir().getAbsolutePath();
		}
		File dir = new File(rootPath);
		if (!dir.exists())
			dir.mkdirs();
	}

	public final String getRootPath() {
		return rootPath;
	}
}
