/*
 * Response carrying a content text and an upnumber string, each exposed through a getter and a
 * setter.
 */
package com.selvavik.hotel.model;

public class UpSmsResult extends BaseModel {
	private String content;
	private String upnumber;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpnumber() {
		return upnumber;
	}

	public void setUpnumber(String upnumber) {
		this.upnumber = upnumber;
	}
}
