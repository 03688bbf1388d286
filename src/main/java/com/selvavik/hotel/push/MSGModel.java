package com.selvavik.hotel.push;

import com.selvavik.hotel.model.InnModel;
import com.selvavik.hotel.utility.StringUtils;

public class MSGModel implements InnModel {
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
		return StringUtils.concat(",t:", Integer.valueOf(getT()), ",v:", getV(), ",payload:", getPayload());
	}
}
