/*
 * Shows a long toast for a failed request. When the output map's ErrorAction is "RoomOut", a fixed
 * room-full text replaces the given message; otherwise, and also for a null map, the given message
 * is shown.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

public final class ErrorDialogs {
	public static void showError(Context context, String message, Map<String, Object> outputMap) {
		if (outputMap != null && outputMap.containsKey("ErrorAction")) {
			String errorAction = (String) outputMap.get("ErrorAction");
			if (TextUtils.equals(errorAction, "RoomOut")) {
				ToastUtils.makeToast(context, "房型已满，请选择其他房型~", ToastUtils.durationLong).show();
			} else {
				ToastUtils.makeToast(context, message, ToastUtils.durationLong).show();
			}
		} else {
			ToastUtils.makeToast(context, message, ToastUtils.durationLong).show();
		}
	}
}
