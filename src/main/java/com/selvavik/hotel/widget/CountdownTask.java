/*
 * Drives a countdown on a CountdownButton. Before running, it disables the button and saves its
 * current text. The background loop then sends one tick message per second to the button's
 * tickHandler, and afterward the task re-enables the button and sets a final text. The button
 * field has no constructor assignment, so it must be set before the task executes.
 */
package com.selvavik.hotel.widget;

import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.task.BaseTask;
import com.yibai.hotel.view.R;

final class CountdownTask extends BaseTask {

    CountdownButton c;


    @Override
    protected final void onPreExecute() {
        c.enabled = false;
        c.label = c.getText().toString();

        // A zero count starts a new run from totalSeconds, while a nonzero value is kept as it is.
        if (c.secondsLeft == 0) {
            c.secondsLeft = c.totalSeconds;
        }
    }


    /**
     * 每秒发送一次剩余秒数，直到读秒结束
     */
    private Void countdown() {
        Message l;

        int i;
        while (c.secondsLeft > 0) {

            l = c.tickHandler.obtainMessage(1);
            l.what = 1;
            // The count sent is the value before decrementing, so with totalSeconds 3 the ticks
            // carry 3, 2 and 1, and the loop ends at 0.
            i = c.secondsLeft;
            l.obj = i;
            c.secondsLeft--;

            // 发送消息给HANDLER更新按钮文字
            c.tickHandler.sendMessage(l);

            // 线程延时1秒
            try {
                // An interrupt is caught and ignored, so the loop keeps going until the count
                // reaches zero.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

        }

        return null;
    }


    @Override
    protected final Object doInBackground() {
        return countdown();
    }


    @Override
    protected final void onPostExecute(Object o) {

        // A cancelled task skips this block, which leaves the button disabled and showing its last
        // tick text.
        if (!isCancelled()) {
            c.enabled = true;
            String t = c.defaultText;
            if (TextUtils.isEmpty(t)) {
                t = c.label;

            }
            // Removing queued tick messages stops a late tick from overwriting the restored text.
            c.tickHandler.removeMessages(1);
            c.setTextColor(c.getResources().getColor(R.color.white));
            c.setText(t);
        }
    }


}
