// Stand-in for the Tencent street view SDK (com.tencent.tencentmap.streetviewsdk.StreetViewShow), which no
// registry serves. It is a renderer with no panorama data: showStreetView builds a plain view that reports
// what it was asked to show (position, radius, heading, pitch, marks) and calls the listener as the SDK
// does, off the caller's stack: onViewReturn(view) then onLoaded(), or onDataError() for a position that
// is not on the earth. Written from the app's callers (view/StreetViewActivity, StreetViewLaunchListener).
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

import java.util.Locale;

public class StreetViewShow {
	private static StreetViewShow instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized StreetViewShow getInstance() {
		if (instance == null) {
			instance = new StreetViewShow();
		}
		return instance;
	}

	public void showStreetView(Context context, final GeoPoint point, final int radius, final StreetViewListener listener,
			final float yaw, final float pitch) {
		handler.removeCallbacksAndMessages(null);
		if (Math.abs(point.getLatitudeE6()) > 90000000 || Math.abs(point.getLongitudeE6()) > 180000000) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDataError();
				}
			});
			return;
		}
		final TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		handler.post(new Runnable() {
			@Override
			public void run() {
				ItemizedOverlay overlay = listener.getOverlay();
				view.setText(String.format(Locale.US, "街景 %s 半径%dm 朝向%.1f° 俯仰%.1f°%s", point, radius, yaw, pitch,
						overlay == null ? "" : " 标记:" + overlay));
				listener.onViewReturn(view);
				listener.onLoaded();
			}
		});
	}

	/** Drops any callback not made yet. */
	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
