/*
 * Closes the Adwords_Siz screen on click by finishing it and then calling
 * ActivityTransition.slideInFromRight with it.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.utility.ActivityTransition;

final class AdwordsSizCloseListener implements View.OnClickListener {
	
	final Adwords_Siz siz;
	
	AdwordsSizCloseListener(Adwords_Siz adwordsSiz){
		siz = adwordsSiz;
	}
	@Override
	public final void onClick(View v) {
		siz.finish();
		ActivityTransition.slideInFromRight(siz);
	}
}
