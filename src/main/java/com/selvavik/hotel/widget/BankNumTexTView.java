/*
 * Reformats its text into groups of four characters separated by single spaces whenever the text
 * changes, for example "1234567890" becomes "1234 5678 90".
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvavik.hotel.webhacker.NetworkUtils;

public class BankNumTexTView extends TextView {
    public BankNumTexTView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public BankNumTexTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Regrouping happens only for texts longer than 4 characters whose `regexFind` result for
        // the grouped pattern is empty, so text that is already grouped passes through unchanged.
        if (text != null&&getText().length()>4
                &&TextUtils.isEmpty(NetworkUtils.regexFind(text.toString(),"^([^\\s]{4}\\s)+[^\\s]{1,4}$"))) {
            // 文本不是每四位一组时，去掉空格后重新按四位分组
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c != ' ') {
                    sb.append(c);
                    count++;
                    // After every fourth non-space character a space is appended, so exact
                    // multiples of four end with a stray space.
                    if (count % 4 == 0) {
                        sb.append(" ");
                    }
                }
            }
            // Removes that trailing space, for example "1234 5678 " becomes "1234 5678", which
            // keeps the result matching the pattern.
            if(sb.charAt(sb.length()-1)==' '){
                sb.length();
                sb.deleteCharAt(sb.length()-1);
            }
            // `setText` calls `onTextChanged` again, but the regrouped text then fails the test
            // above, so it does not recurse further.
            setText(sb);
        }

    }
}
