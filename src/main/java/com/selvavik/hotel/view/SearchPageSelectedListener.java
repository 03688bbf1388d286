/*
 * Passes page changes of the search condition screen's vertical pager to the activity's page
 * holder and, when page 1 is selected, starts the activity's animators.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.widget.VerticalViewPager;

final class SearchPageSelectedListener implements VerticalViewPager.OnPageSelectedListener
{
    final MySearchConditionActivity activity;
    
    SearchPageSelectedListener(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 切换页面时通知页面回调，切到第 1 页时倒序启动动画
     * @param position
     */
    @Override
    public void onPageSelected(int position)
    {
        // Without a page holder nothing happens at all, and no animation starts either.
        if (activity.pageHolder != null)
        {
            activity.pageHolder.onPageSelected(position);
            // Only index 1 starts the animators; selecting page 0 leaves them as they are.
            if (position == 1)
            {
                for (int i = activity.animators.size() - 1; i >= 0; i--)
                {
                    activity.animators.get(i).start();
                }
            }
        }        
    }
}
