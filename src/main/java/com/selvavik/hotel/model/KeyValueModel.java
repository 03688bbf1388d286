package com.selvavik.hotel.model;

/**
 * A key and its value, both strings (JSON "key", "value").
 */
public class KeyValueModel implements InnModel {

	private String key;
	private String value;

	/**
	 * Leaves both key and value null, to be filled through the setters.
	 */
	public KeyValueModel() {
	}

	public KeyValueModel(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
