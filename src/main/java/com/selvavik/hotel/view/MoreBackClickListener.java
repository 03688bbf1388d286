/*
 * Routes a back click on the More screen to MoreActivity.goBack, so the back behavior stays in the
 * activity and this listener holds no state.
 */
package com.selvavik.hotel.view;

import android.view.View;

/**
 * 「更多」模块返回按键点击事件
 */
final class MoreBackClickListener implements View.OnClickListener
{
    final MoreActivity activity;
    
    MoreBackClickListener(MoreActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.goBack();
    }
}
