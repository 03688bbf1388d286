/*
 * Runs on the handler's thread. For each message whose what is 1, it sets the CountdownButton's
 * text to its hint text, or to its saved label when the hint is empty, followed by the remaining
 * count carried in msg.obj and a fixed suffix, shown in the white_eight color.
 */
package com.selvavik.hotel.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yibai.hotel.view.R;

final class CountdownHandler extends Handler {

    final CountdownButton c;


    CountdownHandler(CountdownButton c) {
        this.c = c;
    }


    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            String t = c.hintText;
            if (TextUtils.isEmpty(t)) {
                t = c.label;
            }
            // msg.obj must be an Integer, and CountdownTask boxes the count before sending it.
            int i = (Integer) msg.obj;
            c.setTextColor(c.getResources().getColor(R.color.white_eight));
            c.setText(t + i + "秒");
            break;
        }
    }


}
