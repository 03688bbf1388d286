package com.selvavik.hotel.pay;

/**
 * 金额输入回调接口
 * 
 */
public interface PayCallback {
	/**
	 * 输入金额后回调
	 * 
	 * @param money
	 *            金额
	 */
	void onInput(String money);
}
