/*
 * Payment-retention content with a booking type, text, time and button label, compared field by
 * field so that two instances with the same values count as equal.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

public class Retain implements InnModel {

	// 支付挽留弹框类别
	private int bookingType;

	// 支付挽留文字
	private String retainText;

	// 支付挽留时间
	private String retainTime;

	// 按钮文字
	private String button;

	public int getBookingType() {
		return bookingType;
	}

	public void setBookingType(int bookingType) {
		this.bookingType = bookingType;
	}

	public String getRetainText() {
		return retainText;
	}

	public void setRetainText(String retainText) {
		this.retainText = retainText;
	}

	public String getRetainTime() {
		return retainTime;
	}

	public void setRetainTime(String retainTime) {
		this.retainTime = retainTime;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	/**
	 * All four fields take part, and the strings go through TextUtils.equals, so two nulls match.
	 * An object that is not a Retain falls back to Object equality, which is false here because
	 * the same-instance case was handled first.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual = true;
		if (o == this) {
			isEqual = true;
		} else {
			if (o instanceof Retain) {
				Retain value = (Retain) o;
				isEqual = value.getBookingType() == this.getBookingType() &&
						TextUtils.equals(value.getRetainTime(), this.getRetainTime()) &&
						TextUtils.equals(value.getRetainText(), this.getRetainText()) &&
						TextUtils.equals(value.getButton(), this.getButton());
			} else {
				isEqual = super.equals(o);
			}
		}
		return isEqual;
	}
}
