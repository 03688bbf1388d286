/*
 * Wraps the AMap MapView and turns its raw touch stream into three callbacks on a
 * MapTouchListener. A long press fires when the finger stays within the touch slop for the system
 * long-press timeout. Gesture end fires when a drag or a second finger is lifted. Idle fires
 * IDLE_DELAY later, unless a new touch cancels it. All timing runs through one main-looper
 * Handler, and the dragged and longPressed flags are reset on every ACTION_DOWN. The class also
 * reads the camera centre and moves the camera while keeping the zoom.
 */
package com.selvavik.hotel.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.selvavik.hotel.location.InnLocation;

/**
 * 高德地图MapView，把地图的触摸事件转为长按、拖动结束和地图静止（拖动后延时）三种回调。
 */
public class HuoliMapView extends MapView implements AMap.OnMapTouchListener {

	/** 拖动结束后等待地图停稳的时间 */
	static final long IDLE_DELAY = 800L;

	/**
	 * May stay null; every callback checks for it before calling.
	 */
	MapTouchListener touchListener;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable longPressRunnable = new LongPressRunnable();
	final Runnable idleRunnable = new IdleRunnable();
	/**
	 * A private copy of the last down event. It is recycled before the next copy is taken, and it
	 * is the event passed to onLongPress.
	 */
	MotionEvent downEvent;
	boolean dragged;
	/**
	 * Once a long press has fired, releasing the finger reports neither gesture end nor idle, even
	 * if the finger moved afterwards.
	 */
	boolean longPressed;

	public HuoliMapView(Context context) {
		super(context);
	}

	public HuoliMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HuoliMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setTouchListener(MapTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels the idle callback from the previous drag so that it does not
				// fire while the map is being moved again.
				cancelPendingIdle();
				dragged = false;
				longPressed = false;
				if (downEvent != null)
					downEvent.recycle();
				downEvent = MotionEvent.obtain(event);
				// Schedules the long press; moving beyond the slop, a second finger, or lifting
				// the finger removes it first.
				handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// 双指缩放也算拖动
				dragged = true;
				handler.removeCallbacks(longPressRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragged && downEvent != null) {
					int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
					float dx = event.getX() - downEvent.getX();
					float dy = event.getY() - downEvent.getY();
					// Compares squared distances to avoid a square root. With a slop of 8 px, a
					// move of 6 px by 6 px gives 72 > 64, so it counts as a drag.
					if (dx * dx + dy * dy > slop * slop) {
						dragged = true;
						handler.removeCallbacks(longPressRunnable);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressRunnable);
				// A plain tap, which is neither dragged nor long-pressed, produces no callbacks at
				// all.
				if (dragged && !longPressed) {
					if (touchListener != null)
						touchListener.onGestureEnd();
					// Idle follows gesture end by IDLE_DELAY so that the listener can act once the
					// map has stopped.
					handler.postDelayed(idleRunnable, IDLE_DELAY);
				}
				break;
		}
	}

	/**
	 * 取消尚未触发的地图静止回调
	 */
	public final void cancelPendingIdle() {
		handler.removeCallbacks(idleRunnable);
	}

	/**
	 * 地图中心点（摄像头目标）
	 */
	public final InnLocation getCenterLocation() {
		// If there is no camera position or target, the returned location is left as a new
		// InnLocation rather than null.
		CameraPosition position = getMap().getCameraPosition();
		InnLocation location = new InnLocation();
		if (position != null && position.target != null) {
			location.setLatitude(position.target.latitude);
			location.setLongitude(position.target.longitude);
		}
		return location;
	}

	public final void moveTo(InnLocation location, boolean animate) {
		moveToLocation(location, animate);
	}

	public final void moveToLocation(InnLocation location, boolean animate) {
		if (location == null)
			return;
		// changeLatLng moves only the centre, so the current zoom is kept, unlike
		// CameraHelper.moveToLocation.
		CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
		if (animate)
			getMap().animateCamera(update);
		else
			getMap().moveCamera(update);
	}

	final class LongPressRunnable implements Runnable {
		@Override
		public final void run() {
			// Checks again when it runs, in case a drag started after it was posted but before it
			// was removed.
			if (!dragged && downEvent != null) {
				longPressed = true;
				if (touchListener != null)
					touchListener.onLongPress(downEvent);
			}
		}
	}

	final class IdleRunnable implements Runnable {
		@Override
		public final void run() {
			if (touchListener != null)
				touchListener.onIdle();
		}
	}
}
