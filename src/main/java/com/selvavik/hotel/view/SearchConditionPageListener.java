/*
 * Keeps the indicator dots in step with the pager. When a page is selected, every dot is reset to
 * the normal drawable and the dot at that position gets the selected one. Scroll callbacks do
 * nothing.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.widget.OnPageChangeListener;
import com.yibai.hotel.view.R;

final class SearchConditionPageListener implements OnPageChangeListener
{
    final MySearchConditionActivity activity;

    SearchConditionPageListener(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        for (int i = 0; i < activity.indicatorViews.size(); i++)
        {
            activity.indicatorViews.get(i).setImageResource(R.drawable.inn_funnel_price_nor);
            // A position with no matching dot leaves every dot in the normal state.
            if (i == position)
            {
                activity.indicatorViews.get(i).setImageResource(R.drawable.inn_funnel_price_sel);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
