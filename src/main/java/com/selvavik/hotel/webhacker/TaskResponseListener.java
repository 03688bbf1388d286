package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;

import java.util.Map;

/**
 * E1.资源加载完成时返回给调用者，进行后续操作 <br>
 * E1.Called back to the caller when the resources are loaded, for follow-up work<br>
 */

public interface TaskResponseListener {
	/**
	 * succeeded and message carry the outcome; result may hold the parsed response fields.
	 */
	abstract void onResponse(DialogAsyncTask taskCaller, Map<String, Object> result, boolean succeeded, String message);

}
