package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selvavik.hotel.webhacker.NetworkUtils;

class WebViewFragment$InJavaScriptLocalObj {
	final WebViewFragment fragment;

	/**
	 * 构造函数初始化成员变量
	 */
	WebViewFragment$InJavaScriptLocalObj(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 将js传来的数据存到WebViewFragment中
	 */
	@JavascriptInterface
	public void insertHTML(String html) {
		this.fragment.html = html;
		if (!TextUtils.isEmpty(this.fragment.html)) {

			this.fragment.gobackControl = NetworkUtils.regexGroup(
					this.fragment.html,
					"<meta name=\"gobackcontrol\"\\s*content=\"([^\"]*)\"", 1);

			this.fragment.returnWapJs = NetworkUtils
					.regexGroup(
							this.fragment.html,
							"<meta name=\"returnwap\"\\s*content=\"([^\"]*)\"",
							1);
		}
	}
}
