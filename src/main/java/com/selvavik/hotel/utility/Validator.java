/*
 * Each check returns false for null or empty input and otherwise requires the whole string to
 * match one regular expression.
 */
package com.selvavik.hotel.utility;

import android.text.TextUtils;

/**
 * 输入校验：手机号、邮箱、证件号（台胞证、港澳通行证、护照；身份证在注册页单独校验）
 */
public final class Validator
{
	/** 中国大陆手机号：1开头的11位数字 */
	public static boolean isMobilePhone(String phone)
	{
		return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
	}

	public static boolean isEmail(String email)
	{
		return !TextUtils.isEmpty(email) && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/** 台胞证、港澳通行证、护照号码：5到20位字母或数字（台胞证可带括号） */
	public static boolean isCertificateNumber(String number)
	{
		return !TextUtils.isEmpty(number) && number.matches("^[A-Za-z0-9()（）]{5,20}$");
	}
}
