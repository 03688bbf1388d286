/*
 * Builds a sorted City list from the city response using org.json and the JsonHelper lookups, and
 * records the data's version in the "cityVersion" shared preferences. Each key of the result
 * object is a header group: hot cities are collected first and other groups after, then the
 * combined list is sorted by header via CityComparator. The fields carry state between the key
 * loop and parseCity, which stamps the current key onto each city as its header.
 */
package com.selvavik.hotel.protocol.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvavik.hotel.model.City;
import com.selvavik.hotel.view.InnmallApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表解析
 */
final public class CityParser
{
	private List<City> allCities;

	private List<City> otherCities;

	private String currentKey;

	public final List<City> parseCities(JSONObject jsonObject) throws JSONException
	{
		SharedPreferences shareP = InnmallApp.getInstance().getSharedPreferences("cityVersion", Context.MODE_PRIVATE);
		int stat = jsonObject.getInt("stat");
		// Stat 2 aborts parsing with CityUpdateException carrying the server message.
		if (stat == 2)
		{
			throw new CityUpdateException(this, jsonObject.getString("msg"));
		}

		JSONObject jsonCityObj = JsonHelper.getJSONObjectOrNull(jsonObject, "result");
		if (jsonCityObj != null)
		{
			Iterator<?> iterator = jsonCityObj.keys();
			allCities = new ArrayList<City>();
			otherCities = new ArrayList<City>();

			JSONObject tmpjson = null;
			City tmpCity = null;
			while (iterator.hasNext())
			{
				currentKey = iterator.next().toString();
				try
				{
					// 版本信息
					if ("versionDate".equals(currentKey))
					{
						// The version string and the time it was saved are written in two separate
						// commits.
						shareP.edit().putString("cityVersion", (String) jsonCityObj.get(currentKey)).commit();
						shareP.edit().putLong("upDateTime", System.currentTimeMillis()).commit();
					} else
					{
						// 热点城市
						if (TextUtils.equals("热点城市", currentKey))
						{
							JSONArray hotCityObj = JsonHelper.getJSONArrayOrNull(jsonCityObj, "热点城市");
							for (int i = 0; i < hotCityObj.length(); i++)
							{
								tmpjson = hotCityObj.getJSONObject(i);
								tmpCity = parseCity(tmpjson);
								allCities.add(tmpCity);
							}
						} else
						{
							JSONArray cityObj = JsonHelper.getJSONArrayOrNull(jsonCityObj, currentKey);
							for (int i = 0; i < cityObj.length(); i++)
							{
								tmpjson = cityObj.getJSONObject(i);
								tmpCity = parseCity(tmpjson);
								otherCities.add(tmpCity);
							}

						}
					}
				} catch (Exception e)
				{
					// A failure on one key, such as a missing array or a malformed city, drops the
					// saved version and the loop continues with the next key; cities already added
					// from that key stay in the list.
					shareP.edit().remove("cityVersion").commit();
				}

			}
			if (allCities != null)
				allCities.addAll(otherCities);
		}
		if (allCities != null)
			Collections.sort(allCities, new CityComparator(this));
		return allCities == null ? otherCities : allCities;
	}

	private City parseCity(JSONObject jsonObject) throws JSONException
	{
		String cityName = jsonObject.getString("cityName");
		String cityNamePY = jsonObject.getString("cityNamePY");
		// cityNamePY must hold an underscore, e.g. "beijing_bj" gives pinyin "beijing" and
		// PY_Sample "bj"; without one, pys[1] throws.
		String[] pys = cityNamePY.split("_");
		String pinyin = pys[0];
		String py_Sample = pys[1];
		int isProvCapital = jsonObject.getInt("isProvCapital");
		String localString = jsonObject.getString("local");
		// local has the form "latitude,longitude", e.g. "39.9,116.4"; both parts stay strings.
		String[] locals = localString.split(",");
		String latitude = locals[0];
		String longitude = locals[1];
		City city = new City();
		city.header = currentKey;
		city.cityName = cityName;
		city.pinyin = pinyin;
		city.PY_Sample = py_Sample;
		city.latitude = latitude;
		city.longitude = longitude;
		city.isProvCapital = isProvCapital;
		return city;
	}

	public static class CityUpdateException extends RuntimeException
	{
		final CityParser owner;

		public CityUpdateException(CityParser owner, String message)
		{
			super(message);
			this.owner = owner;

		}

	}
}
