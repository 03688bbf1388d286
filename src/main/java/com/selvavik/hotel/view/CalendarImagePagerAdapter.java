/*
 * Pages through the calendar's ad images. It builds one full-size, centre-cropped image view per
 * page and removes it when the pager drops the page.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

final class CalendarImagePagerAdapter extends PagerAdapter {
	final CalendarActivity calendar;
    AdwordsBizBean data;

    public CalendarImagePagerAdapter(CalendarActivity activity, AdwordsBizBean aData) {
    	calendar = activity;
        data = aData;
    }

    @Override
    public final int getCount() {
        // A null bean, result or image list counts as zero pages.
        return data != null && data.result != null && data.result.images != null ? data.result.images.size() : 0;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the view itself, so removing it from the container is the whole cleanup.
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is made for every page; views are not reused across positions.
        RemoteImageView imageView = new RemoteImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty entry shows the default hotel image, so a blank URL still takes up a page.
        if (TextUtils.isEmpty(data.result.images.get(position))) {
            imageView.setImageResource(R.drawable.hoteldetail_defaultimg);
        } else {
            imageView.setImageUrl(data.result.images.get(position));
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the view as its own page key.
        return view == object;
    }
}
