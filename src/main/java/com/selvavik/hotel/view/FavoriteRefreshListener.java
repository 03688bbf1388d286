/*
 * Click listener whose only effect is calling the activity's goBack() on each click.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class FavoriteRefreshListener implements View.OnClickListener {

	final FavoriteActivity activity;

	FavoriteRefreshListener(FavoriteActivity paramFavoritesActivity) {
		this.activity = paramFavoritesActivity;

	}

	@Override
	public void onClick(View paramView) {
		activity.goBack();
	}
}
