/*
 * Drives a once-per-second countdown on the order-success screen. Each message with what 1 formats
 * the time from now until the activity's order time and puts it in place of ${time} in the
 * activity's countdown template. It then posts message 1 again after 1000 ms through the
 * activity's handler, and stops once the formatted duration comes back empty.
 */
package com.selvavik.hotel.order;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.selvavik.hotel.utility.DateUtil;

import java.util.Date;

final class CountdownHandler extends Handler {

	final OrderSuccessActivity activity;

	CountdownHandler(OrderSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:  {
				// When the template is empty or the tip view is null, nothing is shown and nothing
				// is rescheduled, so the loop ends with no text.
				if (!TextUtils.isEmpty(activity.countdownText) && activity.tipView != null) {
					// An empty result from formatDuration is taken as expiry; the handler then
					// stops rescheduling itself.
					String timeString = DateUtil.formatDuration(new Date(), activity.orderTime);
					if (!TextUtils.isEmpty(timeString)) {
						String showText = activity.countdownText;
						showText.indexOf("${time}");
						showText = showText.replace("${time}", timeString);
						SpannableString spanShowText = new SpannableString(showText);
						activity.tipView.setText(spanShowText);

						activity.handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						activity.tipView.setText("订单已失效");
					}
				}
				break;
			}
		}
	}
}
