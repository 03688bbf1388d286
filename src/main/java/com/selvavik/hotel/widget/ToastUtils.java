/*
 * Shows toasts with a custom layout, one at a time: each new toast cancels the previous one.
 * makeToast returns a ToastWrapper that the caller must show.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavik.hotel.view.InnmallApp;
import com.yibai.hotel.view.R;

public final class ToastUtils {
    /**
     * These are public and mutable; showToast reads durationShort on every call.
     */
    public static int durationLong = Toast.LENGTH_LONG;
    public static int durationShort = Toast.LENGTH_SHORT;

    public static ToastWrapper showResToast(Context context, int duration) {
        // Always shows the no_dial_support string.
        return makeToast(context, context.getString(R.string.no_dial_support), duration);
    }

    static Toast lastToast;

    public static ToastWrapper makeToast(Context context, String message, int duration) {
        // Failures while cancelling are swallowed, so the new toast is still built.
        if (lastToast != null) {
            try {
                lastToast.cancel();
            } catch (Exception ignore) {
            }
        }

        // Built on the application instance with empty text; the view inflated through the
        // caller's context replaces the toast's default view.
        Toast toast = Toast.makeText(InnmallApp.getInstance(), "", duration);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mytoast_view, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(message);
        toast.setView(view);
        lastToast = toast;
        return new ToastWrapper(toast);
    }

    public static void showToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            // A null or empty message falls back to a fixed retry message.
            message = "请求失败，请重试~";
        }
        ToastUtils.makeToast(context, message, durationShort).show();
    }

    public static void cancelToast() {
        if (lastToast != null) {
            try {
                lastToast.cancel();
            } catch (Exception ignore) {
            }
        }
    }
}
