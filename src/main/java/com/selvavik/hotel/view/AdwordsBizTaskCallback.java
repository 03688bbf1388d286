/*
 * Receives the finished load task's result and hides the loading view. It binds the bean to the
 * screen when its results list has at least one entry. In every other case, including a null
 * result, it falls back to openAdwordsList, and the exception argument is not read.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

final class AdwordsBizTaskCallback implements TaskResultCallback {

	final Adwords_Biz biz;

	AdwordsBizTaskCallback(Adwords_Biz adwords_Biz) {
		biz = adwords_Biz;
	}

	@Override
	public final void onResult(Object obj, DialogAsyncTask task, Exception e) {
		biz.netContainer.hideLoading();
		if (obj != null) {
			biz.bizBean = (AdwordsBizBean) obj;
			if(biz.bizBean != null && biz.bizBean.result != null && biz.bizBean.result.results != null && biz.bizBean.result.results.size() != 0){
				biz.bindData(biz.bizBean);
			}else{
				biz.openAdwordsList();
			}
		} else {
			biz.openAdwordsList();
		}
	}

}
