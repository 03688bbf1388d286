/*
 * Reloads the Adwords_Biz data through loadData when the retry button is clicked.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class AdwordsBizRetryListener implements View.OnClickListener {
	final Adwords_Biz biz;

	AdwordsBizRetryListener(Adwords_Biz a) {
		biz = a;
	}

	@Override
	public final void onClick(View v) {
		biz.loadData();
	}
}
