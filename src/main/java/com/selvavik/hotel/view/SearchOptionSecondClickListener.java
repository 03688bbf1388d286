/*
 * Click listener that moves the search condition screen's vertical pager to its second page, index
 * 1, by calling showPage on the activity's pager.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class SearchOptionSecondClickListener implements View.OnClickListener
{
    final MySearchConditionActivity activity;
    
    SearchOptionSecondClickListener(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 切换到下标为 1 的页面
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        activity.pager.showPage(1);
    }
}
