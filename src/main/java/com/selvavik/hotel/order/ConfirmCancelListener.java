/*
 * Positive choice of the booking type 0 cancel dialog. It re-checks that the status is still 0 or
 * 5 and that the rule config still offers cancel_order, then builds an HttpTask against the
 * order's channel and runs it. The parameters combine the hotel id, the outer order id, and the
 * session's stored username and passwd for ruleId, with every web order info entry laid over them.
 * Results go to CancelOrderResultCallback and completion to LocalCancelCallback. Without the
 * config it falls back to the phone-cancel dialog.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.ConfigManager;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.DialogChoiceListener;

import java.util.HashMap;
import java.util.Map;

final class ConfirmCancelListener extends DialogChoiceListener {

	final CancelClickListener owner;
	final int ruleId;

	ConfirmCancelListener(CancelClickListener owner, int ruleId) {
		this.owner = owner;
		this.ruleId = ruleId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.owner.activity.order.getStatus() == 0
				|| this.owner.activity.order.getStatus() == 5) {
			try {
				JSONObject ruleJo = ConfigManager.getInstance(
						InnmallApp.getInstance()).getConfig(this.ruleId);
				if (ruleJo != null && ruleJo.containsKey("actions")
						&& ruleJo.getJSONObject("actions").containsKey("cancel_order")) {
					// The task's channel is taken from the hid prefix, not from ruleId, so it can
					// differ when the rule id came from web order info.
					HttpTask cancelTask = HttpTask.createTaskSilently(
							this.owner.activity, "cancel_order",
							TypeUtils.getBindChannel(HotelListUtils
									.getPrefix(this.owner.activity.order
											.getHid())));
					Map<String, Object> cancelParams = new HashMap<String, Object>(
							10);
					cancelParams.put("hotelid",
							this.owner.activity.order.getWebHotelId());
					cancelParams.put("order_id",
							this.owner.activity.order.getOutOid());
					cancelParams.put("username", WebSession.getInstance(
							this.owner.activity, this.ruleId).loadValue(
							"username"));
					cancelParams.put("passwd", WebSession.getInstance(
							this.owner.activity, this.ruleId).loadValue(
							"passwd"));
					// putAll runs after the fixed keys are set, so a web order info entry with the
					// same name replaces the fixed value.
					if (this.owner.activity.order.getWebOrderInfo() != null) {
						cancelParams.putAll(this.owner.activity.order
								.getWebOrderInfo());
					}
					// logintype is removed after the merge, so it is not sent even when web order
					// info contains it.
					cancelParams.remove("logintype");
					cancelTask.addParams(cancelParams);
					cancelTask.setShowDialog(true);
					cancelTask
							.setResultListener(new CancelOrderResultCallback(
									this.owner.activity));
					cancelTask
							.setFinishListener(new LocalCancelCallback(this));
					TaskExecutor.getInstance().execute(cancelTask);
				} else if (!TextUtils.isEmpty(this.owner.activity.order
						.getTel400())) {
					this.owner.activity.showCancelByPhoneDialog();
				}
			} catch (JSONException e) {
				Logger.error("orderdetail", "cancel localorder fail:" + e);
			}
		}
	}

}
