/*
 * Refreshes the confirmation title once a second with a countdown. Each message 1 rebuilds the
 * title from the activity's orderKey template and posts the next message one second later. The
 * loop stops when the formatted duration comes back empty, and the title is then set to a fixed
 * text. It also stops when orderKey is empty or there is no title view.
 */
package com.selvavik.hotel.order;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvavik.hotel.utility.DateUtil;

import java.util.Date;

final class ConfirmCountdownHandler extends Handler {
	final OrderConfirmActivity activity;
	
	ConfirmCountdownHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        default:
            break;

        case 1: 
            if(!TextUtils.isEmpty(activity.orderKey) && activity. titleView != null) {
                // Formats the time left between now and the activity's orderDate; an empty result
                // counts as expired.
                String time = DateUtil.formatDuration(new Date(), activity.orderDate);
                if(!TextUtils.isEmpty(time)) {
                    String content = activity.orderKey;
                    // The placeholder's position is taken before the replacement, so the span
                    // starts where the time text lands; only the first placeholder gets coloured.
                    int pos = activity.orderKey.indexOf("${time}");
                    content = content.replace("${time}", time);
                    SpannableString str =  new SpannableString(content);
                    // The colour covers only the time text.
                    if(pos >= 0) {
                        str.setSpan(new ForegroundColorSpan(0xffff0000), pos, pos + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    activity.titleView.setText(str);
                    // Schedules the next tick through the activity's countdown handler; messages
                    // with any other what value are ignored.
                    activity.countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    activity.titleView.setText("\u8BA2\u5355\u5DF2\u5931\u6548");
                }
            }
            break;
        }
    }
}
