/*
 * Retry action for the ad load. It starts loadAdwords again, shows the progress bar and hides the
 * retry layout, reaching the activity through the handler's activity field.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ToggleVisibilityClickListener implements View.OnClickListener {
	final AdwordsActivityHandler host;

	ToggleVisibilityClickListener(AdwordsActivityHandler parent) {
		host = parent;
	}

	@Override
	public final void onClick(View view) {
		host.activity.loadAdwords();
		host.activity.progressBar.setVisibility(View.VISIBLE);
		host.activity.retryLayout.setVisibility(View.GONE);
	}
}
