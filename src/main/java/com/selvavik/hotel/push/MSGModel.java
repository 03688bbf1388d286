/*
 * Holds push messages decoded from a JSON string with org.json. MSGHolderModel.createModelHolder
 * reads the required stat and msg header and builds one MSGModel per entry of the optional pays
 * array, each with a type, a value and a payload. Both classes render themselves as
 * comma-separated text for logging.
 */
package com.selvavik.hotel.push;

import android.text.TextUtils;

import com.selvavik.hotel.model.InnModel;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSGModel implements InnModel {
	/**
	 * Stays -1 when the JSON entry for this message had no t field.
	 */
	private int type = -1;// 推送消息的类型是什么
	private String value;// 推送消息的具体信息
	private String payload;// 推送消息的内容是什么

	/**
	 * @return the type
	 */
	public int getT() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setT(int type) {
		this.type = type;
	}

	/**
	 * @return the value
	 */
	public String getV() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setV(String value) {
		this.value = value;
	}

	/**
	 * @return the payload
	 */
	public String getPayload() {
		return payload;
	}

	/**
	 * @param payload
	 *            the payload to set
	 */
	public void setPayload(String payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		return GeneralUtil.concat(",t:", Integer.valueOf(getT()), ",v:", getV(), ",payload:", getPayload());
	}

	public static class MSGHolderModel implements InnModel {
		private String msg; // 服务器端的消息头
		/**
		 * Stored as short: the int read in createModelHolder is narrowed by a cast, so values
		 * outside the short range wrap around.
		 */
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
		public static MSGHolderModel createModelHolder(String source) {
			// Null or empty input yields null rather than an empty holder.
			if (TextUtils.isEmpty(source)) {
				return null;
			}
			try {
				MSGHolderModel msgModelHolder = new MSGHolderModel();
				JSONObject jo = new JSONObject(source);
				// stat and msg are required; if either is missing, org.json throws JSONException
				// and the whole parse returns null.
				int stat = jo.getInt("stat");
				String msg = jo.getString("msg");
				msgModelHolder.setStat((short) stat);
				msgModelHolder.setMsg(msg);
				// pays is optional; without it msgModels stays null, which toString handles the
				// same way as an empty list.
				if (jo.has("pays")) {
					JSONArray jsonArray = jo.getJSONArray("pays");
					if (jsonArray != null) {
						int count = jsonArray.length();
						ArrayList<MSGModel> msgModels = new ArrayList<MSGModel>(2);
						for (int i = 0; i < count; i++) {
							JSONObject inner = (JSONObject) jsonArray.get(i);
							MSGModel msgModel = new MSGModel();
							// Missing payload, t or v fields leave the defaults (null, -1 and
							// null) instead of failing the parse.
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
					// Entries are numbered from 0, so two messages render as "0:…,1:…," after the
					// header.
					msgSb.append(index).append(":").append(model.toString())
							.append(",");
					index++;
				}
			}
			return GeneralUtil.concat("stat:", Short.valueOf(getStat()), ",msg:", getMsg(), ",", msgSb.toString());
		}
	}
}
