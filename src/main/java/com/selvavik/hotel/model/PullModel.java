/*
 * Entry with a subject, a hint text, a count and a type string; the setters store values as given
 * without checking them against the constants.
 */
package com.selvavik.hotel.model;

public class PullModel implements InnModel {

	/**
	 * Subject codes are plain lowercase strings, so matching one needs an exact, case-sensitive
	 * comparison.
	 */
	public static final String SUBJECT_COUPON = "coupon";
	public static final String SUBJECT_USERPOINT = "userpoint";
	public static final String SUBJECT_ACTIVITY = "activity";
	public static final String SUBJECT_SHARECARD = "sharecard";
	public static final String SUBJECT_BALANCE = "balance";
	public static final String SUBJECT_CUSTOMSERVICE = "customservice";

	// subject种类：见 SUBJECT_* 常量
	private String subject;
	private String hint;
	/**
	 * Defaults to 0 until set.
	 */
	private int count;
	private String type;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
