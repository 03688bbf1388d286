/*
 * Watches the city search box. Non-empty text shows the clear button and searches on the trimmed
 * text. Empty text hides the clear button and the result list, and puts the window back into pan
 * mode for the soft keyboard.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

public final class SearchTextWatcher implements TextWatcher {
    final CityListActivity activity;

    public SearchTextWatcher(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if(!TextUtils.isEmpty(text)) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
            // A new clear listener is set on every change.
            this.activity.clearButton.setOnClickListener(new ClearTextClickListener(this));
            // Whitespace-only text shows the clear button but starts no search; "  be " searches
            // for "be".
            if(text.toString().trim().length() > 0) {
                CityListActivity.searchCities(this.activity, text.toString().trim());
            }
        } else {
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.searchResultList.setVisibility(View.GONE);
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

    }
}
