package com.selvavik.hotel.model;

/**
 * A name and its value, both strings (JSON "name", "value"), e.g. the stored card login params.
 */
public class NameValueModel implements InnModel {

	/**
	 * Both fields stay null until their setters run.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
