/*
 * Refreshes the search panel of TagListActivity on each text change, except for the one change
 * right after suppressTextChange is set.
 */
package com.selvavik.hotel.view.comment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher{
	
	final TagListActivity activity;
	
	SearchTextWatcher(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (activity.suppressTextChange) {
			// The flag is cleared here, so only that one change is skipped.
			activity.suppressTextChange = false;
        } else {
        	activity.updateSearchView();
        }
	}
}
