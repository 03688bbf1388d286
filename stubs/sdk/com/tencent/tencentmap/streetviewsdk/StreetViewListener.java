// Stand-in for the Tencent street view SDK: the callbacks StreetViewShow makes while it shows a street view.
// Written from the app's callers (view/StreetViewActivity).
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {
	/** The view that shows the street view; the app adds it to its layout. */
	void onViewReturn(View view);

	void onNetError();

	/** No street view for the position asked for. */
	void onDataError();

	/** Custom marks to show, or null for none. */
	ItemizedOverlay getOverlay();

	void onAuthFail();

	/** The street view is shown. */
	void onLoaded();
}
