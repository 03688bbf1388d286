/*
 * Click listener for the multi-number dialog from ViewUtils.callPhone. The clicked index picks the
 * matching entry of the same numbers array that was shown as choices. That entry is dialed through
 * ViewUtils.dialNumber, and then the dialog closes.
 */
package com.selvavik.hotel.utility;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 拨打电话dialog的ClickListener<br>
 */
final class PhoneDialListener implements android.content.DialogInterface.OnClickListener {
    private final Context context;
    private final String[] numbers;

    PhoneDialListener(Context context, String[] numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        ViewUtils.dialNumber(context, numbers[which]);
        dialog.dismiss();
    }
}
