/*
 * Click listener that moves the search condition screen's vertical pager to its first page, index
 * 0, by calling showPage on the activity's pager.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class SearchOptionFirstClickListener implements View.OnClickListener
{

    final MySearchConditionActivity activity;
    
    SearchOptionFirstClickListener(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 切换到下标为 0 的页面
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        activity.pager.showPage(0);    
    }
}
