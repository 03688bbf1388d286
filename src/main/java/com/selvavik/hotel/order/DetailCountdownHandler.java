/*
 * Drives the pay-before countdown on the order detail screen. Each message 1 rewrites the tip with
 * the remaining time and schedules the next tick one second later; once no time is left, it marks
 * the order expired and reloads it.
 */
package com.selvavik.hotel.order;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvavik.hotel.utility.DateUtil;

import java.util.Date;

final class DetailCountdownHandler extends Handler {

    final OrderDetailActivity activity;

    DetailCountdownHandler(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        case 1:
            String et = DateUtil.formatDuration(new Date(), activity.payBeforeDate);
            if (!TextUtils.isEmpty(et)) {
                String context = activity.tipText;
                // The placeholder's start index is also where the inserted time starts, so the
                // white span covers exactly that time; with ${time} at index 7 and a 5-character
                // duration, it covers 7 to 12.
                int sIndex = context.indexOf("${time}");
                context = context.replace("${time}", et);
                SpannableString ss = new SpannableString(context);
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), sIndex, sIndex + et.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.tipView.setText(ss);
                activity.handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                activity.tipView.setText("订单已失效");
                // 订单失效，刷新订单状态
                activity.loadWithMessage(activity.order.getOrderId(), "正在刷新订单状态...", true);
            }
            break;
        }
    }
}
