package com.selvavik.hotel.webhacker.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * STAND-IN for the request signing of a hotel chain's app API (rules with encryptType "huazhu_app").
 * The chain's signing and reply decryption cannot be recovered from this code, so this stand-in
 * sends the request JSON unsigned as the form field "data" and passes the reply bytes through
 * unchanged. A real chain API would reject these requests.
 */
public final class ApiRequest {

	private ApiRequest() {
	}

	/**
	 * A fresh key that goes into the request JSON as "resultKey"; the reply is decoded with it.
	 */
	public static String newResultKey() {
		// 32 hex characters: a random UUID without its four dashes.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The form fields of the request: the JSON as "data" (stand-in: not signed).
	 */
	public static List<NameValuePair> buildSignedParams(Context context, JSONObject json) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		// The JSON is sent as it is, in one form field. context is not used.
		params.add(new BasicNameValuePair("data", json.toJSONString()));
		return params;
	}

	/**
	 * The reply body for resultKey (stand-in: the bytes as received).
	 */
	public static byte[] decodeResponse(byte[] body, String resultKey) {
		// resultKey is not used. Callers get the reply bytes exactly as received.
		return body;
	}
}
