/*
 * Keeps the slogan banner's indicator dots in step with its pager: on each page selection every
 * dot is set to off and the dot at the selected index is turned on. Scroll events are ignored.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.widget.OnPageChangeListener;
import com.yibai.hotel.view.R;

final class SlogonPageChangeListener implements OnPageChangeListener
{
    final MySearchConditionActivity activity;
    
    SlogonPageChangeListener(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset)
    {
    }

    @Override
    public void onPageSelected(int index)
    {
        
        // An index past the end of the dots list leaves every dot off; indicatorViews must be set
        // before the first selection, or the loop throws NullPointerException.
        for (int i = 0; i < activity.indicatorViews.size(); i++)
        {
            activity. indicatorViews.get(i).setImageResource(R.drawable.doc_off);
            if (i == index)
            {
                activity.indicatorViews.get(i).setImageResource(R.drawable.doc_on);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
