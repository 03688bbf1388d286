/*
 * Finishes an unbind request on the card detail screen. A stat of 1 clears cached hotel data, logs
 * the brand's session out, marks the card unbound, posts UnbindSuccessEvent and leaves the screen.
 * Any other stat shows the server message or a fixed fallback.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.webhacker.fetcher.LogoutHelper;
import com.selvavik.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

final class UnbindResultListener implements TaskResultCallback {

	UnbindResultListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, DialogAsyncTask task, Exception exception) {
		BaseModel model = (BaseModel) result;
		if (model != null) {
			if (model.getStat() == 1) {
				String msg = model.getMsg();
				if (TextUtils.isEmpty(msg)) {
					msg = "成功解除会员卡~";
				}
				// Set before the logout steps, so later session callbacks on this screen, such as
				// DetailLoadCallback and LoginSessionCallback, log out instead of reloading the
				// card.
				activity.dataLoaded = true;
				// The whole HotelCacheDatabase is cleared, not just this brand, followed by the
				// brand's stored room groups.
				HotelCacheDatabase.getInstance(InnmallApp.getInstance()).clearAll();
				HotelDetailDao.deleteRoomGroups(activity.card.getBrandType());
				WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.brandType))
						.logout(true);
				WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.brandType))
						.saveValue("haveLoginedOnce", "false");
				// The WebSession logout and LogoutHelper.logout both run for the same bind
				// channel.
				LogoutHelper.logout(activity, TypeUtils.getBindChannel(activity.brandType));
				ToastUtils.makeToast(activity, msg, ToastUtils.durationShort).show();
				// The card is marked unbound before the event is posted and the screen closes.
				activity.card.setBind(false);
				EventBus.getDefault().post(new UnbindSuccessEvent());
				activity.goBack();
			} else {
				String msg = model.getMsg();
				if (TextUtils.isEmpty(msg)) {
					msg = "解绑会员卡失败~";
				}
				ToastUtils.makeToast(activity, msg, ToastUtils.durationShort).show();
			}
		} else {
			ExceptionMessages.getErrorMessage(activity, exception);
		}
	}

	final MemberCardDetailActivity activity;

}
