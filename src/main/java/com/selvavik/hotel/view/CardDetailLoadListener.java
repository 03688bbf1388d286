/*
 * Applies the result of a card detail load to MemberCardDetailActivity. A stat of 1 replaces the
 * shown card, marks it bound and redraws it. Any other stat, or a null result, ends the pull
 * refresh as failed and reports a message. The manual flag chooses an error panel with a retry
 * button plus a follow-up sync; other loads show a toast unless silentLoad is set.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

final class CardDetailLoadListener implements TaskResultCallback {

	CardDetailLoadListener(MemberCardDetailActivity activity, boolean manual, boolean silentLoad) {
		this.activity = activity;
		this.manual = manual;
		this.silentLoad = silentLoad;
	}

	@Override
	public void onResult(Object result, DialogAsyncTask task, Exception exception) {
		HotelCard card = (HotelCard) result;
		if (card != null) {
			if (card.getStat() == 1) {
				activity.pullRefreshScrollView.onRefreshComplete();
				// fillStatus reads the previous activity.card, so it must run before that field is
				// replaced below.
				card.fillStatus(activity.card);
				activity.showNotices();
				activity.card = card;
				activity.card.setBind(true);
				MemberCardDetailActivity.showCardInfo(activity);
				// The share icon appears only when the card carries share data, and its listener
				// opens the share menu.
				if (activity.card.getShare() != null) {
					activity.titleBar.showRightView().setCurrentImage(R.drawable.titlebar_share_img)
							.setCurrentClickListener(new ReloadOnErrorClickListener(activity));
				}
				// Only a manual load syncs user info and restarts the refresh spinner, and the
				// share dialog additionally needs newBind.
				if (manual) {
					MemberCardDetailActivity.syncUserInfo(activity, true);
					activity.pullRefreshScrollView.setRefreshing();
					if (activity.newBind && activity.card.getShare() != null) {
						MemberCardDetailActivity.showShareDialog(activity);
					}
				}
			} else {
				activity.pullRefreshScrollView.onRefreshComplete(false);
				// When the card carries no message, a fixed fallback text is shown instead.
				String msg = card.getMsg();
				if (TextUtils.isEmpty(msg)) {
					msg = "加载失败~";
				}
				if (manual) {
					activity.netBaseContainer.showError(msg, new ReloadClickListener(activity));
				} else if (!silentLoad) {
					ToastUtils.makeToast(activity, msg, ToastUtils.durationLong).show();
				}
			}
		} else {
			activity.pullRefreshScrollView.onRefreshComplete(false);
			// A null result means the request failed, so the message comes from the exception
			// rather than from the card.
			String msg = ExceptionMessages.getErrorMessageSilently(activity, exception);
			if (manual) {
				activity.netBaseContainer.showError(msg, new ReloadClickListener(activity));
			} else if (!silentLoad) {
				ToastUtils.makeToast(activity, msg, ToastUtils.durationShort).show();
			}
		}
	}

	final MemberCardDetailActivity activity;

	final boolean manual;
	final boolean silentLoad;

}
