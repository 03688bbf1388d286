/*
 * Base for fastjson response parsers: parse reads the whole stream, hands its "result" object to
 * the subclass's parseResult, then writes the top-level stat and msg onto the returned model.
 * Subclasses must return a non-null model even for a null result, because stat is set on it
 * directly.
 */
package com.selvavik.hotel.protocol.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.http.exception.WrongPWDException;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;

import java.io.InputStream;

import lombok.SneakyThrows;

public abstract class BasicJsonParser implements StreamParser
{
	/**
	 * 解析流,如果结果不为空，调用parseResult解析result
	 */
	@Override
	@SneakyThrows
	public final Object parse(InputStream is)
	{
		BaseModel baseModel = null;
		String json = GeneralUtil.streamToString(is);
		Logger.debug("BasicJsonParser", json);
		if (!TextUtils.isEmpty(json))
		{
			JSONObject response = JSON.parseObject(json);
			JSONObject state = response.getJSONObject("result");
			baseModel = parseResult(state);
			// stat goes through Integer.parseInt, so a missing or non-numeric stat throws
			// NumberFormatException.
			baseModel.setStat(Integer.parseInt(getStringOrEmpty(response, "stat")));// 接口状态参数
			baseModel.setMsg(getStringOrEmpty(response, "msg"));
			switch (baseModel.getStat())
			{// 根据状态做反馈
			case 12:// 用户密码错误
			case 13:
			case 14:
				// Stats 12, 13 and 14 abort with WrongPWDException carrying the stat and msg
				// instead of returning the model.
				throw new WrongPWDException((short) baseModel.getStat(), baseModel.getMsg());
			}
		}
		return baseModel;
	}

	/**
	 * 获取speicified string
	 */
	public static String getStringOrEmpty(JSONObject jsonobj, String name) 
	{
		String value = jsonobj.getString(name);
		// Only the literal text "null" becomes ""; an absent key still yields null.
		if (TextUtils.equals("null", value))
			return "";
		else
			return value;
	}

	/**
	 * 获取speicified json object
	 */
	public static JSONObject getObjectAt(JSONArray jsonarray, int index) 
	{
		if (jsonarray != null && jsonarray.size() > index)
		{
			return jsonarray.getJSONObject(index);
		}
		return null;
	}

	protected abstract BaseModel parseResult(JSONObject object);// 解析

}
