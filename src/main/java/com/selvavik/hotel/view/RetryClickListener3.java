package com.selvavik.hotel.view;

import android.view.View;

/**
 * Reloads the cards, shows the switch group and hides the title bar.
 */
final class RetryClickListener3 implements View.OnClickListener {

	RetryClickListener3(AdwordsResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.loadCards();
		parent.activity.switchGroup.setVisibility(View.VISIBLE);
		parent.activity.titleBar.setVisibility(View.GONE);
	}

	final AdwordsResultCallback parent;

}
