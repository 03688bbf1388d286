/*
 * Cancel button handler: clears the shared selection, which posts a ListChangeEvent if anything
 * was selected, then finishes without setting a result.
 */
package com.selvavik.hotel.app.photo;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final PhotoAlbumSelectionActivity activity;

    CancelClickListener(PhotoAlbumSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlbumSelectionManager selectionManager = activity.albumManager;
        selectionManager.clearSelection();
        activity.finish();
    }
}
