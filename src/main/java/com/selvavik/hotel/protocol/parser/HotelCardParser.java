/*
 * Fills a HotelCard from the member card response. Flat strings are copied straight across, three
 * count-bearing sub-objects are unwrapped, and the remaining nested objects are bound to model
 * classes by fastjson. A null result gives an empty HotelCard, so the base parser can still set
 * its status.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.HotelCard.Equity;
import com.selvavik.hotel.model.HotelCard.HighInfo;
import com.selvavik.hotel.model.Share;
import com.selvavik.hotel.model.StarHotelCropList;

import java.util.ArrayList;

/**
 * 酒店会员卡详情解析
 * 
 */
public final class HotelCardParser extends BasicJsonParser
{
	@Override
	protected final BaseModel parseResult(JSONObject result)
	{
		HotelCard hotelCard = new HotelCard();
		if (result != null)
		{
			hotelCard.setBrandType(result.getString("brandType"));
			hotelCard.setBrandName(result.getString("brandName"));
			// Some JSON keys differ from the model fields: name goes to username, mobile to phone,
			// and logo to detailLogo.
			hotelCard.setUsername(result.getString("name"));
			hotelCard.setPhone(result.getString("mobile"));
			hotelCard.setCardNo(result.getString("cardNo"));
			hotelCard.setCardName(result.getString("cardName"));
			hotelCard.setCardImg(result.getString("cardImg"));
			hotelCard.setMoreEquity(result.getString("moreEquity"));
			hotelCard.setBackImg(result.getString("backImg"));
			hotelCard.setDetailLogo(result.getString("logo"));
			hotelCard.setIco(result.getString("ico"));
			hotelCard.setDiscount(result.getString("discount"));
			hotelCard.setUnit(result.getString("unit"));
			hotelCard.setBackColor(result.getString("backColor"));
			hotelCard.setShortName(result.getString("shortName"));

			JSONObject points = result.getJSONObject("points");
			if (points != null)
			{
				// points, cash and coupon are objects whose count field is the value kept; only
				// coupon also carries a url.
				hotelCard.setPoint(points.getString("count"));
			}

			JSONObject cash = result.getJSONObject("cash");
			if (cash != null)
			{
				hotelCard.setCash(cash.getString("count"));
			}

			JSONObject coupon = result.getJSONObject("coupon");
			if (coupon != null)
			{
				hotelCard.setCoupon(coupon.getString("count"));
				hotelCard.setCouponUrl(coupon.getString("url"));
			}

			JSONArray equity = result.getJSONArray("equity");
			// Equity entries are rebound as Equity beans; with no equity key the list is left
			// unset.
			if (equity != null)
				hotelCard.setEquities((ArrayList) JSON.parseArray(equity.toString(), Equity.class));

			// share, high and corp_list are converted as whole objects, with no presence check
			// before binding.
			hotelCard.setShare(JSON.toJavaObject(result.getJSONObject("share"), Share.class));
			
			hotelCard.setHigh(JSON.toJavaObject(result.getJSONObject("high"), HighInfo.class));
			
			hotelCard.setCorp_list(JSON.toJavaObject(result.getJSONObject("corp_list"), StarHotelCropList.class));
		}

		return hotelCard;
	}

}
