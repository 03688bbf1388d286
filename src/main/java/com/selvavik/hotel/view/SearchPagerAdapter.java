/*
 * Pages for the vertical pager come straight from the activity's pages list. Each page view is
 * also the key object that instantiateItem returns, which is why isViewFromObject compares by
 * identity.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.widget.VerticalViewPager;

/**
 * VerticalViewPager 的页面适配器
 */
final class SearchPagerAdapter extends VerticalViewPager.PagerAdapter2 
{
    final MySearchConditionActivity activity;
    
    SearchPagerAdapter(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }
    
    // 页数取自 pages 列表长度
    @Override
    public int getCount()
    {
        return activity.pages.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) 
    {
        return view == object;
    }
    
    // 添加页面
    @Override
    public Object instantiateItem(ViewGroup container, int position) 
    {
        // The same view is added to the container and returned as the key; a page view that
        // already has a parent makes addView throw.
        container.addView(activity.pages.get(position));
        return activity.pages.get(position);
    }
    
    // 移除页面
    @Override
    public void destroyItem(ViewGroup container, int position) 
    {
        // Pages are found again by position, so the pages list must not be reordered while they
        // are attached.
        container.removeView(activity.pages.get(position));        
    }
}
