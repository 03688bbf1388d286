/*
 * Retry click handler: it shows the progress bar, hides the retry layout that FavoriteHandler
 * showed on error, then reloads favorites through the activity.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class FavoriteRetryListener implements View.OnClickListener {
	final FavoriteActivity activity;

	FavoriteRetryListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.retryLayout.setVisibility(View.GONE);
		activity.loadFavorites();
	}
}
