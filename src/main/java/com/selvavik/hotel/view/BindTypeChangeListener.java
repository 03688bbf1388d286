/*
 * Switches the bind screen between its two card lists when a radio button is checked: fast_rb sets
 * showMode 0, high_rb sets 1, and the list is then rebuilt.
 */
package com.selvavik.hotel.view;

import android.widget.RadioGroup;

import com.yibai.hotel.view.R;

final class BindTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	BindTypeChangeListener(MemberCardToBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves showMode and the list untouched.
		switch (checkedId) {
			case R.id.fast_rb:
				activity.showMode = 0;
				activity.refreshCardList();
				break;
			case R.id.high_rb:
				activity.showMode = 1;
				activity.refreshCardList();
				break;
		}
	}

	final MemberCardToBindActivity activity;

}
