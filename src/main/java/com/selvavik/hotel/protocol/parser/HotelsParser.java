/*
 * Parses the hotel search response into Hotels: first the search-level values such as coordinates
 * and dates, then one Hotel per entry of the hls array, each with optional tags. Keys are short
 * codes mapped to readable setters, and every string goes through getStringOrEmpty, so a literal
 * "null" becomes an empty string.
 */
package com.selvavik.hotel.protocol.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotel.HotelTag;
import com.selvavik.hotel.model.Hotels;

import java.util.ArrayList;

/**
 * 酒店列表解析
 */
public final class HotelsParser extends BasicJsonParser
{
	@Override
	protected final BaseModel parseResult(JSONObject bodyJSON)
	{
		Hotels hotels = new Hotels();

		if (bodyJSON != null)
		{
			// mr, lat and lnt must hold numbers: a missing key, or an empty string from a "null"
			// value, makes Double.valueOf throw and the whole parse fails.
			hotels.setMr(Double.valueOf(getStringOrEmpty(bodyJSON, "mr")));
			hotels.setLat(Double.valueOf(getStringOrEmpty(bodyJSON, "lat")));
			hotels.setLnt(Double.valueOf(getStringOrEmpty(bodyJSON, "lnt")));

			hotels.setIn(getStringOrEmpty(bodyJSON, "in"));
			hotels.setOut(getStringOrEmpty(bodyJSON, "out"));
			hotels.setSh(getStringOrEmpty(bodyJSON, "sh"));

			JSONArray jsonArray = bodyJSON.getJSONArray("hls");

			if (jsonArray != null && jsonArray.size() > 0)
			{
				int size = jsonArray.size();
				ArrayList<Hotel> hotelList = new ArrayList<Hotel>(size);
				for (int i = 0; i < size; i++)
				{
					// getObjectAt returns null for a null entry, and such entries are skipped, so
					// the list can be shorter than hls.
					JSONObject json = getObjectAt(jsonArray, i);
					if (json != null)
					{
						Hotel hotel = new Hotel();
						hotel.setHid(getStringOrEmpty(json, "hid"));

						hotel.setName(getStringOrEmpty(json, "na"));

						// Unlike status, la and ln are parsed without an emptiness check, so each
						// hotel needs numeric coordinates.
						hotel.setLat(Double.parseDouble(getStringOrEmpty(json, "la")));
						hotel.setLnt(Double.parseDouble(getStringOrEmpty(json, "ln")));

						hotel.setMinPriceDesc(getStringOrEmpty(json, "mpd"));
						hotel.setMinPrice(getStringOrEmpty(json, "mp"));

						hotel.setLogo(getStringOrEmpty(json, "lg"));

						hotel.setSv(getStringOrEmpty(json, "sv"));

						hotel.setBrand(getStringOrEmpty(json, "hp"));

						hotel.setPt(getStringOrEmpty(json, "pt"));

						hotel.setScore(getStringOrEmpty(json, "sc"));

						String st = getStringOrEmpty(json, "st");
						// Status is set only when st is non-empty: "1" gives 1, while "null" or a
						// missing key leaves the default.
						if (!TextUtils.isEmpty(st))
						{
							hotel.setStatus(Integer.valueOf(st));
						}

						hotel.setRt(getStringOrEmpty(json, "rt"));

						hotel.setAct(getStringOrEmpty(json, "act"));

						hotel.setPc(getStringOrEmpty(json, "pc"));

						JSONArray tagArray = json.getJSONArray("tags");
						if (tagArray != null && tagArray.size() > 0)
						{
							int tagSize = tagArray.size();
							ArrayList<HotelTag> tags = new ArrayList<HotelTag>(tagSize);

							for (int j = 0; j < tagSize; j++)
							{
								JSONObject tagJson = getObjectAt(tagArray, j);
								if(tagJson != null)
								{
									HotelTag hotelTag = new HotelTag();
									hotelTag.setColour(getStringOrEmpty(tagJson, "colour"));
									hotelTag.setContent(getStringOrEmpty(tagJson, "content"));
									tags.add(hotelTag);
								}
							}

							hotel.setTags(tags);
						}

						hotelList.add(hotel);
					}
				}
				hotels.setHotels(hotelList);
			}
		}
		return hotels;
	}
}
