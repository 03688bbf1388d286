/*
 * Pages through the hotel's images in the detail info view, one RemoteImageView per page. getCount
 * chooses between the real image list and a single placeholder page, and it records that choice in
 * showPlaceholder, which instantiateItem then reads. Tapping any page opens HotelPhotoActivity
 * with the full image list when one exists.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelImg;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

final class HotelImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
    final HotelDetailInfoView infoView;

    HotelImagePagerAdapter(HotelDetailInfoView hotelDetailInfoView) {
        infoView = hotelDetailInfoView;
    }

    /** 是否加载了占位图 */
    boolean showPlaceholder = true;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page starts with the default image. It loads a URL only when real images exist and
        // the item has a non-empty URL, so an item without a URL keeps the default.
        RemoteImageView imageView = new RemoteImageView(container
                .getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.hoteldetail_defaultimg);
        if (!showPlaceholder) {
            HotelImgItem imgItem = (HotelImgItem) infoView
                    .hotel.getHotelImg().getHotelImgs().get(position);
            if (imgItem != null && !TextUtils.isEmpty(imgItem.getUrl())) {
                imageView.setImageUrl(imgItem.getUrl());
            }
        }
        // The page view itself serves as the page key; isViewFromObject compares it by identity,
        // and destroyItem removes it.
        container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public int getCount() {
        // Defaults to one page so that the placeholder still shows with no hotel, no image group
        // or an empty list; for example, 4 images give 4 pages.
        int num = 1;
        if (infoView.hotel != null &&
                infoView.hotel.getHotelImg() != null &&
                GeneralUtil.sizeOf(infoView
                        .hotel.getHotelImg().getHotelImgs()) > 0) {
            showPlaceholder = false;
            num = GeneralUtil.sizeOf(infoView
                    .hotel.getHotelImg().getHotelImgs());
        } else {
            showPlaceholder = true;
        }
        return num;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void onClick(View v) {
        HotelImg imgs = infoView.hotel.getHotelImg();
        // The placeholder page is clickable too, but a tap on it does nothing when there are no
        // images.
        if (imgs != null && GeneralUtil.sizeOf(imgs
                .getHotelImgs()) > 0) {
            HotelPhotoActivity.start(infoView.getContext(), imgs.getHotelImgs());
        }
    }
}
