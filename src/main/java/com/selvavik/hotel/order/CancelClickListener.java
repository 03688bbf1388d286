/*
 * Click handler for the order detail's action button that either deletes or cancels the order,
 * depending on booking type and status. For booking type 0 it first resolves a channel rule id,
 * taken from the web order info's "rule" entry or else from the hotel id prefix. It then reads
 * that rule's config to choose between an in-app cancel confirmation and a phone-cancel dialog.
 * Other booking types go through server delete or cancel tasks. Each confirmation is handled by a
 * listener class that holds this instance so it can reach the activity.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.ConfigManager;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.ToastUtils;

final class CancelClickListener implements View.OnClickListener {

	final OrderDetailActivity activity;

	CancelClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Any exception thrown anywhere in the handler is swallowed, so a failure shows no message
		// to the user.
		try {
			// A value of -1 means no rule id yet; a failure while reading the "rule" entry is
			// ignored, so the hid prefix below is used instead.
			int ruleId = -1;
			if (this.activity.order.getWebOrderInfo() != null
					&& this.activity.order.getWebOrderInfo().containsKey(
							"rule")) {
				try {
					ruleId = TypeUtils.getBindChannel(this.activity.order
							.getWebOrderInfo().get("rule").toString());
				} catch (Exception e) {
				}
			}
			if (ruleId == -1) {
				ruleId = TypeUtils.getBindChannel(HotelListUtils
						.getPrefix(this.activity.order.getHid()));
			}
			if (this.activity.order.getBookingType() == 0) {
				// Any status other than 0 and 5 takes the delete path; status 0 or 5 takes the
				// cancel path.
				if (this.activity.order.getStatus() != 0
						&& this.activity.order.getStatus() != 5) {
					// Local orders are removed from the on-device DAO straight away, with no
					// confirmation and no network call.
					if (this.activity.order.isLocalOrder()) {
						OrderDao.getInstance(InnmallApp.getInstance())
								.deleteOrder(this.activity.order);
						ToastUtils.makeToast(this.activity, "删除订单成功",
								ToastUtils.durationShort).show();
						this.activity.orderStatusTv.setText("已删除订单");
						this.activity.orderDealBtn.setVisibility(View.GONE);
						this.activity.deleteOrder = true;
						// After deletion, a web task is cancelled if one exists and its status is
						// not 2.
						if (this.activity.webTask != null
								&& this.activity.webTask.getStatus() != 2) {
							this.activity.webTask.cancel();
						}
						// Mode 1 posts a close event; mode 0 and every other mode call goBack.
						if (this.activity.mode == 0) {
							this.activity.goBack();
						} else if (this.activity.mode == 1) {
							OrderDetailActivity.postCloseEvent();
						} else {
							this.activity.goBack();
						}
					} else {
						// Non-local orders ask for confirmation first, and ConfirmDeleteListener
						// runs the server delete.
						CustomAlertDialog dialog = new CustomAlertDialog(
								this.activity);
						dialog.setContent("确定要删除这个订单吗？");
						dialog.setPositiveButton("是的",
								new ConfirmDeleteListener(this));
						dialog.setNegativeButton("不删除",
								new KeepOrderDismissListener(this));
						dialog.show();
					}
				} else {
					AnalyticsLogger.onEvent("ordercancel");
					// When pay_support_cancel is the string "0", cancelling is refused with a
					// toast and no dialog is shown.
					if (this.activity.order.getWebOrderInfo() != null
							&& TextUtils.equals(
									"0",
									GeneralUtil.getMapString(
											this.activity.order
													.getWebOrderInfo(),
											"pay_support_cancel"))) {
						ToastUtils.showToast(this.activity, "该订单现在不能取消~");
					} else {
						// In-app cancelling is offered only if the rule's config has an actions
						// object with a cancel_order key. Otherwise the phone-cancel dialog
						// appears, but only when getTel400 is not empty. With no config, or a
						// config without actions, nothing happens.
						JSONObject ruleJo = ConfigManager.getInstance(
								InnmallApp.getInstance()).getConfig(ruleId);
						if (ruleJo != null && ruleJo.containsKey("actions")) {
							JSONObject actionsJo = ruleJo
									.getJSONObject("actions");
							if (actionsJo != null
									&& actionsJo.containsKey("cancel_order")) {
								CustomAlertDialog dialog = new CustomAlertDialog(
										this.activity);
								dialog.setContent("确定要取消这个订单吗？");
								// In this dialog the confirm action is on the negative button and
								// the keep action on the positive button, the reverse of the other
								// dialogs here.
								dialog.setNegativeButton("是的",
										new ConfirmCancelListener(this, ruleId));
								dialog.setPositiveButton("继续住",
										new KeepOrderListener(this));
								dialog.show();
							} else {
								if (!TextUtils.isEmpty(this.activity.order
										.getTel400())) {
									this.activity.showCancelByPhoneDialog();
								}
							}
						}
					}
				}
			} else {
				// For non-zero booking types, a status other than 0 and 5 runs DeleteOrderTask at
				// once with no dialog. Status 0 or 5 asks first and then runs CancelOrderTask
				// through ConfirmCancelOrderListener.
				if (this.activity.order.getStatus() != 0
						&& this.activity.order.getStatus() != 5) {
					DeleteOrderTask deleteTask = new DeleteOrderTask(this.activity, this.activity.order);
					deleteTask.addResultCallback(new DeleteOrderCallback(
							this.activity));
					TaskExecutor.getInstance().execute(deleteTask);
				} else {
					CustomAlertDialog dialog = new CustomAlertDialog(
							this.activity);
					dialog.setContent("确定要取消这个订单吗？");
					dialog.setPositiveButton("是的",
							new ConfirmCancelOrderListener(this));
					dialog.setNegativeButton("继续住",
							new KeepOrderCancelDismissListener(this));
					dialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

}
