package com.selvavik.hotel.task;

/**
 * Task执行完成回调
 */
public interface TaskResultCallback<Result>
{
	/**
	 * onPostExecute
	 * 
	 * @param result task返回结果
	 * @param task task执行实例
	 * @param exception 执行过程中异常
	 */
	public void onResult(Result result, DialogAsyncTask task, Exception exception);
}
