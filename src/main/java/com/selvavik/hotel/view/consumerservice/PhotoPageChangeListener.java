/*
 * Keeps the photo viewer's title in step with the pager by formatting each selected page index
 * with the list size; for example, page 0 of 4 shows 1/4.
 */
package com.selvavik.hotel.view.consumerservice;

import android.support.v4.view.ViewPager;

import java.util.List;

final class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final ConsumerServicePhotoActivity activity;
    final List list;

    PhotoPageChangeListener(ConsumerServicePhotoActivity activity, List list)
    {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onPageSelected(int paramInt)
    {
        activity.titleBar.setCenterText(ConsumerServicePhotoActivity.formatPosition(paramInt, list.size()));
    }
}
