/*
 * Plain promotion entry with a title, a URL and a display description, each a string with a getter
 * and setter and no checks.
 */
package com.selvavik.hotel.model;

public class Promotion implements InnModel {

	private String title;
	private String url;
	private String displayDesc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDisplayDesc() {
		return displayDesc;
	}

	public void setDisplayDesc(String displayDesc) {
		this.displayDesc = displayDesc;
	}

}
