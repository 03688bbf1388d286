/*
 * Upload-order response adding one id string to the stat and msg fields from BaseModel.
 */
package com.selvavik.hotel.model;

/**
 * <ul>
 * <li>ClassType : Model
 * <li>ClassFeatures : 上传订单返回
 */
public class UploadOrderResult extends BaseModel {

	private String	innerId;					// 内部Id
	public String getInnerId() {
		return innerId;
	}
	public void setInnerId(String innerId) {
		this.innerId = innerId;
	}
	/**
	 * With stat 0, msg ok and innerId 12, this prints
	 * UploadOrderResult{stat:0,msg:ok,innerId='12'}.
	 */
	@Override
	public String toString() {
		return "UploadOrderResult{" +
				"stat:" + getStat() +
				",msg:" + getMsg() +
				",innerId='" + innerId + '\'' +
				'}';
	}
}
