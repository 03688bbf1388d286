/*
 * Handles a web session response for the card detail screen. Once dataLoaded is set, it logs out
 * the brand's session and resets its "haveLoginedOnce" value instead of reloading. Otherwise a
 * what of 1 starts a card reload with false as its second argument, and any other value ends the
 * refresh as failed.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

final class DetailLoadCallback implements ResponseHandler {

	DetailLoadCallback(MemberCardDetailActivity activity, boolean silentMode) {
		this.activity = activity;
		// The constructor's silentMode value is stored as showErrorToast. When it is true, no
		// toast is shown below, and it is passed on as reloadCardInfo's third argument.
		this.showErrorToast = silentMode;
	}

	@Override
	public void handle(Map<String, Object> map, DialogAsyncTask task, int what, String errorString) {
		if (activity.dataLoaded) {
			WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.brandType)).logout(true);
			WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.brandType)).saveValue(
					"haveLoginedOnce", "false");
		} else {
			if (what == 1) {
				MemberCardDetailActivity.reloadCardInfo(activity, false, showErrorToast);
			} else {
				activity.pullRefreshScrollView.onRefreshComplete(false);
				if (!showErrorToast) {
					// An empty error string is replaced by a fixed fallback text.
					if (TextUtils.isEmpty(errorString)) {
						errorString = "获取信息失败~";
					}
					ToastUtils.makeToast(activity, errorString, ToastUtils.durationLong).show();
				}
			}
		}
	}

	final MemberCardDetailActivity activity;

	final boolean showErrorToast;

}
