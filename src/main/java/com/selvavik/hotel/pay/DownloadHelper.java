package com.selvavik.hotel.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selvavik.hotel.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Network helper of the download services: a POST that returns the reply text, and a file
 * download that reports its progress to a Handler (msg.obj = percent, 100 when the file is
 * complete).
 */
public final class DownloadHelper {
	/**
	 * Kept for callers; neither network method here reads it.
	 */
	final Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	private HttpURLConnection open(String url) throws IOException {
		// Both http and https URLs come through here. Only an https connection gets a hostname
		// verifier, and it is the platform default.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}
		// Connecting and each read give up after 30 seconds (30 * 1000 ms) and throw.
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		return conn;
	}

	/**
	 * POSTs body to url and returns the reply text.
	 */
	public final String request(String body, String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// The body is sent as UTF-8 to match the charset named in Content-Type.
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				buffer.write(buf, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server sends.
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Downloads url into the file path. Each new percentage is sent to handler as a message with
	 * what 0 and obj the percent; 100 is sent once the file is complete. Returns false when the
	 * download fails.
	 */
	public final boolean execute(String url, String path, Handler handler) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			// Any status but 200 returns before the file is opened, so an error page is never
			// written to path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// This is -1 when the server gives no length. Then only the final 100 is sent.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			File file = new File(path);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int reported = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						int percent = (int) (done * 100 / total);
						// Example: 300 of 1200 bytes gives 25. Only increases are sent, and 100 is
						// held back so it is sent only once the file is closed.
						if (percent > reported && percent < 100) {
							reported = percent;
							sendPercent(handler, percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			sendPercent(handler, 100);
			return true;
		} catch (Exception e) {
			Logger.error("DownloadHelper", "download " + url + " failed: " + e);
			return false;
		} finally {
			// conn stays null when open throws, hence the check.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void sendPercent(Handler handler, int percent) {
		if (handler != null) {
			Message msg = handler.obtainMessage(0, percent);
			handler.sendMessage(msg);
		}
	}
}
