/*
 * Generic parser that binds the response's result object directly onto a given BaseModel subclass,
 * or builds an empty instance when result is absent. It then sets stat and msg and raises
 * WrongPWDException for stats 12 to 14.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.http.exception.WrongPWDException;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.utility.GeneralUtil;

import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * 解析model
 */
public final class ModelBeanParser implements StreamParser
{
	Class<? extends BaseModel> modelClass;

	public ModelBeanParser(Class classes)
	{
		modelClass = classes;
	}

	@Override
	@SneakyThrows
	public final Object parse(InputStream is)
	{
		String json = GeneralUtil.streamToString(is);
		JSONObject response = JSON.parseObject(json);
		JSONObject rj = response.getJSONObject("result");
		BaseModel model;
		if(rj != null)
		{
			model = JSON.toJavaObject(rj, modelClass);
		} else
		{
			model = GeneralUtil.newInstance(modelClass);
		}
		//根据状态码再次修正保证状态码和描述绑定在一起
		model.setStat(response.getIntValue("stat"));
		model.setMsg(response.getString("msg"));
		switch (model.getStat())
		{
		case 12:
		case 13:
		case 14:
			throw new WrongPWDException((short) model.getStat(), model.getMsg());
		}
		return model;
	}
}
