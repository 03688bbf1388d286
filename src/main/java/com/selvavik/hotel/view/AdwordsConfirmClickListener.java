/*
 * Handles the confirm button: while the search box still shows the default hint, it reports
 * RESULT_OK with an empty Intent to the caller, and then it always returns through the activity's
 * goBack.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

// 确认
final class AdwordsConfirmClickListener implements View.OnClickListener {
	final AdwordsActivity activity;

	AdwordsConfirmClickListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The hint is checked, not the text; the clear and touch listeners set this hint when the
		// box is empty.
		if (TextUtils.equals(activity.searchEdit.getHint(), "酒店名/商圈/地址"))
			activity.setResult(Activity.RESULT_OK, new Intent());
		if (!TextUtils.equals(activity.searchEdit.getHint(), "酒店名/商圈/地址")) {
		} else if (activity.searchOption != null && !TextUtils.isEmpty(activity.searchOption.scene)) {}
		activity.goBack();
	}
}
