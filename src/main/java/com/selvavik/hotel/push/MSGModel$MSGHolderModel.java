package com.selvavik.hotel.push;

import android.text.TextUtils;

import com.selvavik.hotel.model.InnModel;
import com.selvavik.hotel.utility.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSGModel$MSGHolderModel implements InnModel {
	private String msg; // 服务器端的消息头
	private short stat; // 服务器端的消息头
	ArrayList<MSGModel> msgModels; // 推送的消息都存储在这个集合中

	public short getStat() {
		return stat;
	}

	public void setStat(short stat) {
		this.stat = stat;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<MSGModel> getMsgModels() {
		return msgModels;
	}

	public void setMsgModels(ArrayList<MSGModel> msgModels) {
		this.msgModels = msgModels;
	}

	/**
	 * 解析JSON获取推送的所有消息
	 */
	public static MSGModel$MSGHolderModel createModelHolder(String source) {
		if (TextUtils.isEmpty(source)) {
			return null;
		}
		try {
			MSGModel$MSGHolderModel msgModelHolder = new MSGModel$MSGHolderModel();
			JSONObject jo = new JSONObject(source);
			int stat = jo.getInt("stat");
			String msg = jo.getString("msg");
			msgModelHolder.setStat((short) stat);
			msgModelHolder.setMsg(msg);
			if (jo.has("pays")) {
				JSONArray jsonArray = jo.getJSONArray("pays");
				if (jsonArray != null) {
					int count = jsonArray.length();
					ArrayList<MSGModel> msgModels = new ArrayList<MSGModel>(2);
					for (int i = 0; i < count; i++) {
						JSONObject inner = (JSONObject) jsonArray.get(i);
						MSGModel msgModel = new MSGModel();
						if (inner.has("payload")) {
							msgModel.setPayload(inner.getString("payload"));
						}
						if (inner.has("t")) {
							msgModel.setT(inner.getInt("t"));
						}
						if (inner.has("v")) {
							msgModel.setV(inner.getString("v"));
						}

						msgModels.add(msgModel);
					}
					msgModelHolder.setMsgModels(msgModels);
				}
			}
			return msgModelHolder;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		StringBuilder msgSb = new StringBuilder();
		ArrayList<MSGModel> msgModels = getMsgModels();
		if (msgModels != null && msgModels.size() > 0) {
			int index = 0;
			for (MSGModel model : msgModels) {
				msgSb.append(index).append(":").append(model.toString())
						.append(",");
				index++;
			}
		}
		return StringUtils.concat("stat:", Short.valueOf(getStat()), ",msg:", getMsg(), ",", msgSb.toString());
	}
}
