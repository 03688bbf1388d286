package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;

import java.util.Map;

/**
 * Receives a request's result map with its status code and state; RequestGuard uses it to release
 * pending ids.
 */
public interface ResponseHandler {
	/**
	 * U1.将Request从Response中处理为相关的资源<br>
	 * U1.Request File from Response are handled as relevant resources<br>
	 * @param result 返回的结果<br>
	 * @param caller 调用者<br>
	 * @param code 状态码<br>
	 * @param state 状态<br>
	 */
	abstract void handle(Map<String, Object> result, DialogAsyncTask caller, int code, String state);
	
}
