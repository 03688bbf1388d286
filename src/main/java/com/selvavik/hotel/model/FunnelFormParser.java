/*
 * Reads a filter-funnel response from a stream into a FunnelForm. It keeps stat and msg from the
 * top level and builds one Condition for each recognised category under result. The JSON is parsed
 * with Feature.OrderedField and collected into a LinkedHashMap, so the conditions keep the order
 * in which the response listed the categories. Each category name maps to a fixed integer type.
 * That type is stamped on the Condition and on every FunnelItem inside it, and it is also the
 * Condition's key in the map.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.selvavik.hotel.model.FunnelForm.Condition;
import com.selvavik.hotel.model.FunnelForm.FunnelItem;
import com.selvavik.hotel.protocol.parser.StreamParser;
import com.selvavik.hotel.utility.GeneralUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * <ul>
 * <li>ClassType : APIModel/Parser
 * <li>ClassFeatures : 漏斗筛选类-Parser
 */
public final class FunnelFormParser implements StreamParser {

	@Override
	public Object parse(InputStream stream) {
		FunnelForm result = null;
		String responseString = GeneralUtil.streamToString(stream);
		// OrderedField makes keySet iterate in document order; without it, the LinkedHashMap below
		// would receive the categories in hash order.
		Object object = JSON.parseObject(responseString, Feature.OrderedField);
		JSONObject jsonobjectTop = (JSONObject) object;
		result = new FunnelForm();
		JSONObject jobj = jsonobjectTop.getJSONObject("result");
		result.setStat(jsonobjectTop.getIntValue("stat"));
		result.setMsg(jsonobjectTop.getString("msg"));
		// When result is missing, stat and msg are still set, but the condition map stays unset.
		if (jobj != null) {
			LinkedHashMap<Integer, Condition> condition = new LinkedHashMap<Integer, Condition>(4);
			Set<String> keys = jobj.keySet();
			int index = 0;
			Condition conditionItem;
			JSONObject jitem;
			for (String key : keys) {
				conditionItem = null;
				// 按筛选类别映射条件类型
				if(TextUtils.equals("price", key)) {
					index = 0;
				} else if (TextUtils.equals("roomType", key)) {
					index = 1;
				} else if (TextUtils.equals("service", key)) {
					index = 2;
				} else if (TextUtils.equals("brand", key)) {
					index = 3;
				} else if (TextUtils.equals("preferentialType", key)) {
					index = 5;
				} else {
					// Keys outside the five known categories are skipped and add nothing to the
					// map.
					continue;
				}
				jitem = jobj.getJSONObject(key);
				if (jitem != null) {
					conditionItem = new Condition();
					conditionItem.setTitle(jitem.getString("title"));
					conditionItem.setNormalicon(jitem.getString("normalicon"));
					conditionItem.setClickicon(jitem.getString("clickicon"));
					JSONArray jsonarray = jitem.getJSONArray("condition");
					if (jsonarray != null && jsonarray.size() > 0) {
						int length = jsonarray.size();
						ArrayList<FunnelItem> items = new ArrayList<FunnelItem>(length);
						FunnelItem funnelItem;
						for (int i = 0; i < length; i++) {
							JSONObject json = jsonarray.getJSONObject(i);
							funnelItem = new FunnelItem();
							funnelItem.setKey(json.getString("key"));
							funnelItem.setValue(json.getString("value"));
							funnelItem.setType(index);
							items.add(funnelItem);
						}
						conditionItem.setCondition(items);
					}
					conditionItem.setType(index);
					conditionItem.setType(index);
					// A leading entry with an empty key and the value 不限 is inserted at position
					// 0, but only when the category has options. For example, roomType with two
					// options ends up with three items, all of type 1, stored under key 1.
					if (conditionItem.getCondition() != null && conditionItem.getCondition().size() > 0) {
						FunnelItem funnelItem = new FunnelItem();
						funnelItem.setKey("");
						funnelItem.setValue("不限");
						funnelItem.setType(index);
						conditionItem.getCondition().add(0, funnelItem);
					}
					condition.put(index, conditionItem);
				}
			}
			result.setContitions(condition);
		}
		return result;
	}

}
