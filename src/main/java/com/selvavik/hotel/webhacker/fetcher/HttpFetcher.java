/*
 * Fetches a request's body as a stream and reports network trouble as data rather than as an
 * exception: a 200 response with a body is returned as is, and any other outcome becomes an
 * in-memory stream holding error text. That text carries the marker huolierror:neterror: followed
 * by the request URI and then the status code or the exception. Each instance owns one
 * HttpClientWrapper, so its requests share that wrapper's cookie context.
 */
package com.selvavik.hotel.webhacker.fetcher;

import android.content.Context;
import android.util.Log;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.StackTraces;
import com.yibai.hotel.view.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;

public final class HttpFetcher {
	private Context context;
	private HttpClientWrapper client = null;
	int siteId;
	private boolean fallback = false;

	private HttpFetcher(Context context, int siteId) {
		this.context = context;
		this.siteId = siteId;
		client = new HttpClientWrapper(this.context, siteId);
	}

	public final static HttpFetcher create(Context context, int siteId) {

		return new HttpFetcher(context, siteId);
	}

	/**
	 * Example: a 404 with a body closes that body and returns the fixed message,
	 * huolierror:neterror:, the URI, a colon and 404. responseCode stays -1 only when execute
	 * throws, and those cases leave through the catch blocks.
	 */
	public final InputStream fetch(HttpRequestBase request) {
		InputStream content = null;
		int responseCode;
		responseCode = -1;
		String err;
		try {
			responseCode = client.execute(request);
			content = client.getContent2();
			if (responseCode == HttpURLConnection.HTTP_OK && content != null) {
				return content;
			}
			// The body of a non-200 response is closed here because only the error text is
			// returned.
			if (content != null) {
				try {
					content.close();
				} catch (IOException ignored) {
				}
			}
		} catch (ConnectTimeoutException e) {
			Log.e("GTGJ_HttpFetcher",
					"fetchStream occur ConnectTimeoutException:"
							+ e.toString());
			return fallbackStream(request.getURI(), e);
		} catch (IOException e) {
			Log.e("GTGJ_HttpFetcher", "fetchStream occur IOException:"
					+ e.toString());
			if (AppConfig.debugMode) {
				Log.e("GTGJ_HttpFetcher", StackTraces.toStackString(e));
				Log.e("GTGJ_HttpFetcher", request.getURI().toString());
			}
			return fallbackStream(request.getURI(), e);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("GTGJ_HttpFetcher", "fetchStream occur Exception:"
					+ e.toString());
			return fallbackStream(request.getURI(), e);
		}

		fallback = true;
		Logger.debug("GTGJ_HttpFetcher", (new StringBuilder()).append(
				"responseCode:").append(responseCode).toString());
		err = "\u9152\u5e97\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u4e00\u4f1a\u513f\u518d\u8bd5~huolierror:neterror:"
				+ request.getURI() + ":" + responseCode;
		content = new ByteArrayInputStream(err.getBytes());
		return content;
	}

	/**
	 * Builds the error stream for a thrown exception, using the app's bad_network string resource
	 * as the prefix and the exception's toString at the end.
	 */
	private InputStream fallbackStream(URI uri, Exception e) {
		InputStream content;
		String err;
		fallback = true;
		err = InnmallApp.getInstance().getString(R.string.bad_network)
				+ "huolierror:neterror:" + uri + ":" + e;
		content = new ByteArrayInputStream(err.getBytes());
		return content;
	}
}
