package com.selvavik.hotel.webhacker;

import java.util.HashMap;

/**
 * U1.请求的参数配置<br>
 * U1.request parameters<br>
 * 
 */
public final class RequestOptions {
	/**
	 * U1.是否使用缓存的数据 <br>
	 * U1.whether to use cached data
	 */
	public boolean useCache = true;
	
	/**
	 * U1.是否立即更新页面 <br>
	 * U1.whether to update the page immediately
	 */
	public boolean forceRefresh;
	
	/**
	 * U1.请求的参数
	 * U1.request parameters
	 */
	public HashMap<String, Object> params;
	
	/**
	 * Set by the screen that answers, before notifyAll; the waiting task waits until it is set.
	 */
	public boolean finished;
}
