/*
 * Pager adapter that shows the image URLs of an adwords business bean as full-size, center-cropped
 * remote images, using a default picture for empty URLs. instantiateItem builds each page, adds it
 * to the container and returns the view itself as the page key. isViewFromObject compares keys by
 * identity, and destroyItem removes the view.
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

final class ImagePagerAdapter extends PagerAdapter {
    final CalendarSingleActivity activity;
    AdwordsBizBean bizBean;

    public ImagePagerAdapter(CalendarSingleActivity activity, AdwordsBizBean bizBean) {
        this.activity = activity;
        this.bizBean = bizBean;
    }

    @Override
    public final int getCount() {
        // A missing bean, result or image list gives zero pages, so instantiateItem is called only
        // when images exist.
        return this.bizBean != null && this.bizBean.result != null && this.bizBean.result.images != null?this.bizBean.result.images.size():0;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RemoteImageView imageView = new RemoteImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty or null URL gets the default hotel-detail image instead of a remote load.
        if(TextUtils.isEmpty(this.bizBean.result.images.get(position))) {
            imageView.setImageResource(R.drawable.hoteldetail_defaultimg);
        } else {
            imageView.setImageUrl(this.bizBean.result.images.get(position));
        }

        // The image fills the page in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
