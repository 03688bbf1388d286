/*
 * Retry click on the More screen: it starts loadData, then hides the content and shows the
 * progress bar until MoreLoadingHandler swaps them back.
 */
package com.selvavik.hotel.view;

import android.view.View;

/**
 * 「更多」刷新数据点击事件
 */
final class MoreRetryClickListener implements View.OnClickListener
{

    final MoreActivity activity;
    
    MoreRetryClickListener(MoreActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 重新加载数据，隐藏内容并显示进度
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        activity.loadData();
        activity.contentLayout.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
