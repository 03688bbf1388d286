/*
 * Reacts to edits in the search box. It compares the length before and after each change to reset
 * the search state, switches between the history view and live keyword lookups, and keeps the
 * activity's keyword in step with the text. Empty or blank input brings up history. Other input
 * hides history, shows the clear button and starts a keyword lookup whenever the trimmed text
 * differs from the trimmed text before the edit.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selvavik.hotel.data.DatabaseHelper;
import com.selvavik.hotel.utility.Logger;

// 输入关键字监听器
public final class AdwordsSearchTextWatcher implements TextWatcher {
	final AdwordsActivity activity;

	public AdwordsSearchTextWatcher(AdwordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// 输入前字符串s的长度
		activity.lastLength = s.length();
		// previousPage keeps the trimmed text from before the edit; onTextChanged compares against
		// it to skip a lookup when only the surrounding spaces changed.
		activity.previousPage = s.toString().trim();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// 如果关键字长度改变
		if (activity.lastLength != s.length()) {
			// Any length change, whether the text grows or shrinks, resets the activity's search
			// state before the rest of this method runs.
			activity.resetSearchState();
		}
		if (!TextUtils.isEmpty(s)) {
			if (TextUtils.isEmpty(s.toString().trim())) {
				// 如果历史列表未显示
				if (!activity.historyListView.isShown())
					setHistory();
			} else {
				Logger.debug("serchBox", s.toString());
				activity.clearTextButton.setVisibility(View.VISIBLE);
				activity.historyListView.setVisibility(View.GONE);
				if (!s.toString().trim().equals(activity.previousPage))
					AdwordsActivity.startKeywordThread(activity, s.toString());
				// 如果是新增输入且字符串含有\0
				if (activity.lastLength < s.length() && s.toString().contains("\0")) {
					// 输入的文字保存到set中
					activity.keywordSet.add(s.toString().trim().substring(0 + start, start + count));
				}
			}
		} else
			setHistory();
	}
	
	/**
	 * Shows the history list only when the adwordshistory table has at least one row. It then
	 * hides the results and the clear button, and drops the popup down under the search box when
	 * the popup exists.
	 */
	private void setHistory() {
		if (((int) DatabaseHelper.getInstance(activity).getWritableDatabase()
				.compileStatement("select count(*) from adwordshistory")
				.simpleQueryForLong() > 0) && activity.historyListView != null)
			activity.historyListView.setVisibility(View.VISIBLE);
		activity.searchListView.setVisibility(View.GONE);
		activity.clearTextButton.setVisibility(View.GONE);
		if (activity.popupWindow != null)
			activity.popupWindow.showAsDropDown(activity.searchBoxLayout, 0, 0);
		activity.commonShowLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs after onTextChanged, so keyword holds the trimmed final text.
		activity.keyword = s.toString().trim();
	}
}
