/*
 * Confirm button handler: when 1 to maxSelection items are selected it saves them as the result
 * and finishes. With maxSelection 3, a count of 4 keeps the screen open, 2 saves and finishes, and
 * 0 finishes without saving.
 */
package com.selvavik.hotel.app.photo;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final PhotoAlbumSelectionActivity activity;

    ConfirmClickListener(PhotoAlbumSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The count is stored on the activity because saveSelectedAlbums reads it as its result
        // list's initial capacity.
        activity.selectedCount = activity.albumManager.getSelectedCount();
        if (activity.selectedCount > activity.maxSelection) {
            return;
        }

        if (activity.selectedCount > 0 && activity.selectedCount <= activity.maxSelection) {
            activity.saveSelectedAlbums();
        }

        activity.finish();
    }
}
