/*
 * Applies a decoded remote image to its RemoteImageView on the main thread, where
 * RemoteImageLoadCallback posts it. It drops the result if the view now shows another url or,
 * inside a list, another row. Otherwise it fades the bitmap in.
 */
package com.selvavik.hotel.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;

final class ImageApplyTask implements Runnable {
    final RemoteImageLoadCallback holder;
    final Bitmap bitmap;
    final String url;

    ImageApplyTask(RemoteImageLoadCallback holder, Bitmap bitmap, String url) {
        this.holder = holder;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override public final void run() {
        // A null bitmap only marks the view as loaded and draws nothing.
        if (bitmap == null) {
            holder.view.loaded = true;
        } else if (TextUtils.equals(holder.view.url, url)) {
            // listview等模式：判断是否滑动
            if (holder.view.listView != null) {
                // ExpandableListView：groupPosition childPosition判断
                if (holder.view.listView instanceof ExpandableListView) {
                    // For expandable lists, the holder's width and height are compared with the
                    // view's group and child positions, and any mismatch drops the result.
                    if (holder.width != holder.view.groupPosition
                            || holder.height != holder.view.childPosition) {
                        return;
                    }
                }
                // 其它ListView listPosition判断
                else if (holder.position != holder.view.listPosition
                        || holder.view.listPosition < holder.view.listView
                                .getFirstVisiblePosition()
                                - holder.view.listView.getHeaderViewsCount()
                        || holder.view.listPosition > holder.view.listView.getLastVisiblePosition()
                                - holder.view.listView.getHeaderViewsCount()) {
                    // Reached when the positions differ or the row is outside the visible range,
                    // adjusted for headers; for example, first visible 5, last 9 and one header
                    // lets rows 4 to 8 through.
                    return;
                }
            }

            // A positive loadState is set as the bitmap density, which scales the bitmap when it
            // is drawn.
            if (holder.view.loadState > 0) {
                bitmap.setDensity(holder.view.loadState);
            }
            // lastUrl records the url now on screen; the fade runs from 40% to full opacity over
            // 300 ms.
            holder.view.setImageBitmap(bitmap);
            holder.view.lastUrl = url;
            holder.view.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.4F, 1.0F);
            animation.setDuration(300L);
            holder.view.startAnimation(animation);
        }
    }
}
