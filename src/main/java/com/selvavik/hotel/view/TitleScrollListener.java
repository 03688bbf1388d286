/*
 * Fades the detail title bar in as the page scrolls. The scroll offset is scaled to an alpha from
 * 0 to 255 across the top image height minus the title bar height. Only near full alpha does the
 * bar show the hotel name and its solid background.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.widget.ScrollChangeListener;
import com.yibai.hotel.view.R;

final class TitleScrollListener implements ScrollChangeListener {
    final HotelDetailActivity activity;

    TitleScrollListener(HotelDetailActivity hotelDetailActivity) {
        activity = hotelDetailActivity;
    }

    @Override
    public void onPositionChanged(int top) {
        int topImgHeight = activity.getResources().getDimensionPixelSize(R.dimen.hoteldetail_topimg_height);
        int alpha = Math.max(0, (int) ((float) (top * 255) / (topImgHeight - activity.titleBar.getHeight())));
        alpha = Math.min(255, alpha);
        // With a 200 px span, top 100 gives alpha 127 and the bar stays transparent; top 197 gives
        // 251 and the title shows.
        if (alpha < TITLE_VISIBLE_TRANSPARANCE) {
            activity.titleBar.setCenterText((CharSequence) ""); // 未达到一定透明度，不显示标题文字
            activity.titleBar.setBarBackground(R.drawable.titlebar_transparent_bg);
        } else {
            activity.titleBar.setCenterText((CharSequence) activity.hotel.getName());
            activity.titleBar.setBarBackground(R.drawable.titlebar_bg);
        }
    }

    /** 标题完全显示 */
    final static int TITLE_VISIBLE_TRANSPARANCE = 250;

}
