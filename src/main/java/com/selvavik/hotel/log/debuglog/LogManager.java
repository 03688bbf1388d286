package com.selvavik.hotel.log.debuglog;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The debug log: request and response lines written while debugging are appended to a file in
 * the app's files dir, which DebugActivity shows.
 */
public final class LogManager {

	private static LogManager instance;

	private final File file;

	private LogManager(File file) {
		this.file = file;
	}

	public static synchronized LogManager getInstance() {
		if (instance == null)
			instance = new LogManager(new File(InnmallApp.getInstance().getFilesDir(), "debug.log"));
		return instance;
	}

	/**
	 * Appends the text and a line break to the log file.
	 */
	public synchronized void write(String text) {
		Writer writer = null;
		try {
			// Opened in append mode for each line, so no file handle stays open between writes.
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(text);
			writer.write("\n");
		} catch (IOException e) {
			// Write failures are only logged; callers never see them.
			Logger.error("LogManager", e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The whole log, or "" when nothing was written yet.
	 */
	public synchronized String read() {
		if (!file.exists())
			return "";
		try {
			// Synchronized with write, so through this instance a read never sees a half-written
			// line.
			return GeneralUtil.streamToString(new FileInputStream(file));
		} catch (IOException e) {
			Logger.error("LogManager", e.toString());
			return "";
		}
	}
}
