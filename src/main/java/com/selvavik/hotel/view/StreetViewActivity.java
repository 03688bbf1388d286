/*
 * Shows a street view panorama for a hotel passed in the "hotel" extra. The hotel's latitude and
 * longitude are scaled to integer microdegrees and handed to the street view SDK, with this
 * activity as the listener. The SDK's callbacks for a returned view, network error, data error and
 * loaded state are each moved onto the main thread, either through runOnUiThread or through the
 * app's postToMainThread, using small runnables that hold this activity. onDestroy releases the
 * SDK instance. start() is the entry point and plays a slide-in transition.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;
import com.yibai.hotel.view.R;

public class StreetViewActivity extends InnActivity implements StreetViewListener {
	Hotel hotel;
	View progressView;
	NetBaseContainer netContainer;
	ViewGroup layoutContainer;
	ImageView imageView;
	private Handler handler;
	View contentView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Intent intent = getIntent();
		// The hotel must be present, because it is dereferenced below. start() supplies it.
		hotel = (Hotel) intent.getSerializableExtra("hotel");

		setContentView(R.layout.streetviewdemo);
		final TitleBar actionBar = (TitleBar) findViewById(R.id.titlebar);
		actionBar.setCenterText("街景");
		actionBar.setLeftClickListener(new StreetViewBackClickListener(this));
		netContainer = (NetBaseContainer) this
				.findViewById(R.id.NetBaseContainerView);

		progressView = findViewById(R.id.progress);
		layoutContainer = (LinearLayout) findViewById(R.id.layout);
		imageView = (ImageView) findViewById(R.id.image);

		handler = new StreetViewImageHandler(this);

		// Microdegrees: a latitude of 39.908 becomes 39908000. The cast truncates any fraction
		// beyond six decimal places.
		int lq = (int) (hotel.getLat() * 1E6);
		int le = (int) (hotel.getLnt() * 1E6);
		GeoPoint point = new GeoPoint(lq, le);
		int address = 100;
		StreetViewShow.getInstance().showStreetView(this, point, address, this,
				-170.0f, 0.0f);
	}

	// 当前页的pagekey
	@Override
	protected final String getPageName() {
		return "streetview";
	}

	@Override
	public final void goBack() {
		// The reverse slide pairs with the slideInFromLeft played in start().
		super.goBack();
		ActivityTransition.slideInFromRight(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The SDK is used as a singleton, so it is released here when the page closes.
		StreetViewShow.getInstance().destory();
	}

	protected void onResume() {
		super.onResume();
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * streetview 的回调方法，在界面线程添加返回的 view
	 */
	public void onViewReturn(View view) {
		Logger.debug("streetview", "onViewReturn() view:" + view);
		runOnUiThread(new StreetViewAddViewRunnable(this, view));
	}

	/** 网络错误 **/
	public void onNetError() {
		Logger.debug("streetview", "onNetError");
		// The error view is updated on the main thread through the app object rather than
		// runOnUiThread.
		InnmallApp.getInstance().postToMainThread(new StreetViewNetErrorRunnable(this));

	}

	/** 数据错误 **/
	public void onDataError() {
		Logger.debug("streetview", "onDataError");
		InnmallApp.getInstance().postToMainThread(new StreetViewEmptyRunnable(this));
	}

	/**
	 * 不显示自定义标记
	 */
	public ItemizedOverlay getOverlay() {
		return null;
	}

	public void onAuthFail() {

	}

	public void onLoaded() {
		// The runnable that shows the loaded content runs on the UI thread.
		runOnUiThread(new StreetViewShowRunnable(this));
	}

	/**
	 * The hotel travels as a Serializable extra, which is read back in onCreate.
	 */
	public static void start(final Activity activity, Hotel hotel) {
		Intent intent = new Intent(activity, StreetViewActivity.class);
		intent.putExtra("hotel", hotel);
		activity.startActivity(intent);
		ActivityTransition.slideInFromLeft(activity);
	}

}
