/*
 * Empties the search box on a tap; if the box is already empty, the default hint is set first.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final AdwordsActivity activity;

	ClearSearchClickListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	// 点击清空
	@Override
	public final void onClick(View v) {
		// 如果搜索框为空,搜索框的hint为"酒店名/商圈/地址"
		if (TextUtils.isEmpty(activity.searchEdit.getText()))
			activity.searchEdit.setHint("酒店名/商圈/地址");
		// 清空搜索框
		activity.searchEdit.setText("");
	}
}
