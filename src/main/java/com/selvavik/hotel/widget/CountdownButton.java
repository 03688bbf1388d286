/*
 * Centred text button that owns a countdown timer and hint text for a wait, such as waiting for an
 * SMS. The `timer`, `secondsLeft` and `tickHandler` fields hold the countdown's state.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.selvavik.hotel.utility.Logger;

public class CountdownButton extends TextView {

	public CountdownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A timer is cancelled on detach unless its status is 2; failures while cancelling are
		// logged, not thrown.
		if (timer != null && timer.getStatus() != 2) {
			try {
				timer.cancel();
			} catch (Exception e) {
				Logger.error("CountdownButton", e.toString());
			}
		}
	}

	public CountdownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public CountdownButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	@Override
	public boolean performClick() {
		// Reports the click as handled, with a sound and an accessibility event, only when the
		// button is enabled and a listener is set; it does not invoke the listener itself.
		if (enabled) {
			sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			if (listener != null) {
				playSoundEffect(SoundEffectConstants.CLICK);
				return true;
			}
		}
		return false;
	}

	CountdownTask timer;
	/**
	 * Length of a countdown in seconds, defaulting to 60.
	 */
	int totalSeconds = 60;
	public int secondsLeft;
	boolean enabled = true;
	String label;
	String defaultText;
	ListenerMarker listener;
	String hintText = "接收短信大概需要";
	/**
	 * Handler bound to this view; it lives as long as the view does.
	 */
	Handler tickHandler = new CountdownHandler(this);

}
