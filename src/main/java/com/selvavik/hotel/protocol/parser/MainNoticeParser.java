/*
 * Builds the home page notice from the result object: a list of home page pictures and an optional
 * show block whose sub-parts are filled only when their keys exist. A null result returns an empty
 * MainNotice.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.model.MainNotice.HpPic;
import com.selvavik.hotel.model.MainNotice.ShowModel;
import com.selvavik.hotel.model.Order;

import java.util.ArrayList;

/**
 * 首页通知解析
 * 
 */
public final class MainNoticeParser extends BasicJsonParser
{
	@Override
	protected final BaseModel parseResult(JSONObject resultJSON)
	{
		MainNotice notice = new MainNotice();
		if (resultJSON != null)
		{
			if(resultJSON.containsKey("hpPics"))
			{
				// hpPics is read back as text and bound to HpPic beans in one step.
				notice.hpPics = (ArrayList<HpPic>)JSON.parseArray(
						resultJSON.getString("hpPics"), MainNotice.HpPic.class);
			}
			if(resultJSON.containsKey("show"))
			{
				JSONObject showObj = resultJSON.getJSONObject("show");				
				ShowModel sm = new ShowModel();
				sm.showContent = showObj.getIntValue("showContent");
				if(showObj.containsKey("hotelCount"))
				{
					sm.hotelCount = JSON.toJavaObject(showObj.getJSONObject("hotelCount"),
							MainNotice.ShowContent.class);
				}
				if(showObj.containsKey("manyOrder"))
				{
					sm.manyOrder = JSON.toJavaObject(showObj.getJSONObject("manyOrder"),
							MainNotice.ShowContent.class);
				}
				if(showObj.containsKey("oneOrder"))
				{
					// The single order goes through Order.fromJson, while the two count blocks are
					// bound directly as ShowContent.
					sm.oneOrder = Order.fromJson(showObj.getJSONObject("oneOrder"));
				}
				notice.show = sm;
			}			
		}
		return notice;
	}

}
