/*
 * Null-returning lookups over org.json objects, used by CityParser to read the city data without
 * handling JSONException at each call.
 */
package com.selvavik.hotel.protocol.parser;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取城市数据用的 JSON 辅助方法
 */
public final class JsonHelper implements StreamParser
{
	/**
	 * 根据speicified name获取json object
	 */
	public static JSONObject getJSONObjectOrNull(JSONObject jsonobj, String name)
	{
		JSONObject tmpobj = null;
		// A missing key and a value of the wrong type both yield null; the type error is only
		// printed, not rethrown.
		if (jsonobj.has(name))
		{
			try
			{
				tmpobj = jsonobj.getJSONObject(name);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return tmpobj;
	}

	/**
	 * 获取speicified json array
	 */
	public static JSONArray getJSONArrayOrNull(JSONObject jsonobj, String name)
	{
		JSONArray tmpArray = null;
		if (jsonobj.has(name))
		{
			try
			{
				tmpArray = jsonobj.getJSONArray(name);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return tmpArray;
	}

	@Override
	public final Object parse(InputStream is)
	{
		return null;
	}
}
