/*
 * Shows the debug log file as selectable, scrollable text that can be started from any activity.
 */
package com.selvavik.hotel.log.debuglog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Developer page opened from the More screen: shows the debug log that LogManager writes.
 */
public class DebugActivity extends Activity {

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, DebugActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView logView = new TextView(this);
		logView.setTextIsSelectable(true);
		// The log is read once when the screen is created, so lines written afterwards appear only
		// after reopening it.
		logView.setText(LogManager.getInstance().read());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(logView);
		setContentView(scrollView);
	}
}
