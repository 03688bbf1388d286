/*
 * Fills an AutoScrollImageView's bitmap cache around a position when requestData runs: it evicts
 * entries two steps away and decodes the two direct neighbours from the shared backgroundIds
 * array. It returns null because it only fills the cache.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.selvavik.hotel.task.DialogAsyncTask;

final class BitmapPreloadTask extends DialogAsyncTask {
    int position = 0;
    @Override protected final Object requestData() {
        int pos = position;
        // Eviction only happens once more than three bitmaps are cached; for position 5 it drops
        // keys 3 and 7, making room for 4 and 6.
        if (view.bitmapCache.size() > 3) {
            view.bitmapCache.remove(pos - 2);
            view.bitmapCache.remove(pos + 2);
        }
        pos++;
        // Decodes position+1 only if it is a valid index into backgroundIds and is not cached yet.
        if (pos >= 0 && pos < AutoScrollImageView.backgroundIds.length
                && !view.bitmapCache.containsKey(pos)) {
            view.bitmapCache
                    .put(pos, BitmapFactory.decodeResource(
                            view.getResources(),
                            AutoScrollImageView.backgroundIds[pos], view.decodeOptions));
        }
        // pos is now position+1, so subtracting two gives the left neighbour; the position itself
        // is not loaded here.
        pos -= 2;
        if (pos >= 0 && pos < AutoScrollImageView.backgroundIds.length
                && !view.bitmapCache.containsKey(pos)) {
            view.bitmapCache
                    .put(pos, BitmapFactory.decodeResource(
                            view.getResources(),
                            AutoScrollImageView.backgroundIds[pos], view.decodeOptions));
        }

        return null;
    }

    final AutoScrollImageView view;

    public BitmapPreloadTask(AutoScrollImageView view, Context context,
            int pos) {
        super(context, false);
        this.view = view;
        position = pos;
    }
}
