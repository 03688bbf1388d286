/*
 * Background task that fetches the city list for a city id and parses the JSON response with
 * CityParser; a malformed response surfaces as JSONException from requestData.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.parser.CityParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class CityTask extends DialogAsyncTask {

	String cityId;

	public CityTask(Context context, String cityId) {
		super(context);
		this.cityId = cityId;
	}

	@Override
	protected final Object requestData() throws JSONException {
		String content = ProtocolRequests.getCityList(cityId);
		JSONObject json = new JSONObject(content);
		return new CityParser().parseCities(json);
	}

}
