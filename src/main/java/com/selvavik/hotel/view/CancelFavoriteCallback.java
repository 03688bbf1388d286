/*
 * Handles the reply to a cancel-favorite request. The task result is cast to BaseModel, and a stat
 * of 1 counts as success: it shows a toast, clears the hotel's favorite flag in HotelDetailDao and
 * reloads the favorites list. Any other stat, or a null result, only shows a failure toast.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class CancelFavoriteCallback implements TaskResultCallback {
	final CancelFavoriteListener parent;

	CancelFavoriteCallback(CancelFavoriteListener paramCancelFavoriteListener) {
		this.parent = paramCancelFavoriteListener;
	}

	@Override
	public void onResult(Object paramObject, DialogAsyncTask paramTask, Exception paramException) {
		BaseModel response = (BaseModel) paramObject;
		if (response != null) {
			if (response.getStat() == 1) {
				ToastUtils.makeToast(parent.activity, "已取消该收藏~", ToastUtils.durationShort).show();
				HotelDetailDao.setFavorite(parent.hotel.getHid(), false);
				parent.activity.loadFavorites();
			} else {
				ToastUtils.makeToast(parent.activity, "抱歉收藏取消失败~", ToastUtils.durationShort).show();
			}
		} else {
			ToastUtils.makeToast(parent.activity, "服务器出了点小意外~", ToastUtils.durationShort).show();
		}
	}

}
