/*
 * Clear-button listener that empties the search box; SearchTextWatcher then sees empty text and
 * hides the button and the results.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final SearchTextWatcher watcher;

    ClearTextClickListener(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onClick(View view) {
        this.watcher.activity.searchBox.setText("");
    }
}
