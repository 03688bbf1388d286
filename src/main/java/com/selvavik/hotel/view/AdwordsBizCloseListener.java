/*
 * Closes the Adwords_Biz screen on click by finishing it and then calling
 * ActivityTransition.slideInFromRight with it.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.utility.ActivityTransition;

final class AdwordsBizCloseListener implements View.OnClickListener {
	
	final Adwords_Biz biz;

	AdwordsBizCloseListener(Adwords_Biz a) {
		biz = a;
	}

	@Override
	public final void onClick(View v) {
		biz.finish();
		ActivityTransition.slideInFromRight(biz);
	}

}
