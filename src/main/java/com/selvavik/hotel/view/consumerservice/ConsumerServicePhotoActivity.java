/*
 * Shows a swipeable pager of message photos taken from the intent's list extra, opening at the
 * given position. The title holds a one-based page counter, which PhotoPageChangeListener updates
 * on each page change.
 */
package com.selvavik.hotel.view.consumerservice;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selvavik.hotel.view.InnActivity;
import com.selvavik.hotel.widget.HackyViewPager;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服与反馈-图片预览
 */
public class ConsumerServicePhotoActivity extends InnActivity
{
    TitleBar titleBar;
    private ViewPager viewPager;
    private View changeMapView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumer_service_center_photo_activity);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.showLeftReturn(new PhotoBackClickListener(this));
        viewPager = (HackyViewPager) findViewById(R.id.hvp_consumer_service_center_photo);
	changeMapView = findViewById(R.id.ly_changemap);
        List list = (ArrayList) getIntent().getSerializableExtra("INTENT_EXTRA_MODEL_ARRAYLIST");
        int position = getIntent().getIntExtra("INTENT_EXTRA_MODEL_ARRAYLIST_POSITION", 0);
        // Defaults to -1 when the extra is absent; PhotoPagerAdapter only applies values above
        // zero.
        int defaultImage = getIntent().getIntExtra("INTENT_EXTRA_MODEL_DEFAULT_IMG", -1);
        viewPager.setAdapter(new PhotoPagerAdapter(list, defaultImage));
        viewPager.setCurrentItem(position);
        titleBar.setCenterText(formatPosition(position, list.size()));
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this, list));
    }

    /**
     * Joins position plus one and size with File.separator, which is a slash on Android, so index
     * 2 of 10 gives 3/10.
     */
    static String formatPosition(int position, int size)
    {
        return new StringBuilder().append(position + 1).append(File.separator).append(size).toString();
    }

    @Override
    protected final String getPageName()
    {
        return "ConsumerServicePhotoActivity";
    }
}
