/*
 * Animates a counter inside a notice text. Each message shows the count advanced by repeatCount,
 * capped at the target, then reposts itself every 50 ms until the target is reached. arg1 carries
 * the count and obj the ShowContent, so each step carries its own state.
 */
package com.selvavik.hotel.widget;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.selvavik.hotel.model.MainNotice;
import com.yibai.hotel.view.R;

final class MainNoticeHandler extends Handler {
    final MainNoticeView noticeView;

    MainNoticeHandler(MainNoticeView view) {
        noticeView = view;
    }

    @Override public final void handleMessage(Message msg) {
        // Returns before reading the message when the notice or its show part is null, which ends
        // the repeating chain.
        if (noticeView.notice == null || noticeView.notice.show == null) {
            return;
        }
        int count = msg.arg1;
        MainNotice.ShowContent content = (MainNotice.ShowContent) msg.obj;
        String text = content.content;
        // For example, arg1 3, repeatCount 3 and target 10 give 6; the next steps give 9 and then
        // 10, the cap.
        count = count + noticeView.repeatCount;
        if (count >= content.count) {
            count = content.count;
        }
        // The index stays valid after the replacement because the text before the placeholder does
        // not change.
        int lastIndex = text.indexOf("${count}");
        TextView countTextView = (TextView) noticeView.findViewById(R.id.content_tv);
        if (countTextView != null) {
            if (lastIndex >= 0) {
                String countStr = String.valueOf(count);
                text = text.replace("${count}", " " + countStr + " ");
                text += " >>";
                SpannableString text1 = new SpannableString(text);
                TextAppearanceSpan span =
                        new TextAppearanceSpan(noticeView.getContext(),
                                R.style.main_notice_num);
                // The number span starts at lastIndex+1 to skip the space that pads the number.
                text1.setSpan(span, lastIndex + 1, lastIndex + 1 + countStr.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                // One style covers both appended '>' characters, and a second one overrides the
                // last character.
                text1.setSpan(
                        new TextAppearanceSpan(noticeView.getContext(),
                                R.style.main_notice_arrow1),
                        text1.length() - 2, text1.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                text1.setSpan(
                        new TextAppearanceSpan(noticeView.getContext(),
                                R.style.main_notice_arrow2),
                        text1.length() - 1, text1.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                countTextView.setText(text1);

                // Reposts only while below the target, sending the new count as the next starting
                // value.
                if (count < content.count) {
                    Message message = noticeView.noticeHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = count;
                    message.obj = content;
                    noticeView.noticeHandler.sendMessageDelayed(message, 50);
                }
            } else {
                // Text without a placeholder is shown as it is, and no further message is sent.
                countTextView.setText(text);
            }
        }
    }
}
