/*
 * Opens the web page linked from one hotel introduction image when that image is tapped, using the
 * introduction held by the event passed in at construction.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.event.HotelIntroductionEvent;
import com.selvavik.hotel.model.HotelIntroduction;

/**
 * 酒店介绍,点击图片跳转到WebView
 */
final class HotelImageClickListener implements View.OnClickListener
{
    final HotelIntroductionEvent event;
    final MySearchConditionActivity activity;
    
    HotelImageClickListener(MySearchConditionActivity activity,HotelIntroductionEvent event)
    {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view's id is used as the index into the image list, so each image view must
        // carry its list position as its id; any other id reads the wrong entry or goes out of
        // range.
        int i = v.getId();
        HotelIntroduction.HotelIntroductionImageParameter parameter = (HotelIntroduction.HotelIntroductionImageParameter) 
                event.introduction.getImgList().get(i);
        WebViewActivity.start(activity.getActivity(), parameter.getRediret());
    }
}
