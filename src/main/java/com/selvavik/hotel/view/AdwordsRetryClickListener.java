package com.selvavik.hotel.view;

import android.view.View;

/**
 * Reloads the ads, shows the progress bar again and hides the title bar.
 */
final class AdwordsRetryClickListener implements View.OnClickListener {

	AdwordsRetryClickListener(AdwordsResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// The reload starts first. The spinner then replaces the title bar while it runs.
		parent.activity.loadAdwords();
		parent.activity.progressBar.setVisibility(View.VISIBLE);
		parent.activity.titleBar.setVisibility(View.GONE);
	}

	final AdwordsResultCallback parent;

}
