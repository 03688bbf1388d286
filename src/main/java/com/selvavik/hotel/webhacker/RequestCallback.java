package com.selvavik.hotel.webhacker;

import java.util.Map;

/**
 * Called when the request finishes, with its result and request code.
 */
public interface RequestCallback {
	
	/**
	 * 请求完成时触发
	 * @param result 请求结果
	 * @param code 请求码
	 */
	void onComplete(Map<String, Object> result, HttpTask request, int code);
	
}
