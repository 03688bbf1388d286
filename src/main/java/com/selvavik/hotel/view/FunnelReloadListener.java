/*
 * Click listener that asks the funnel activity to reload on every click.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class FunnelReloadListener implements View.OnClickListener {

	final FunnelActivity activity;

	FunnelReloadListener(FunnelActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		activity.reload();
	}
}
