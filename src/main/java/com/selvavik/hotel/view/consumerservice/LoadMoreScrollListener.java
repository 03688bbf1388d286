/*
 * Requests the next older history page when the list stops scrolling with position 0, the progress
 * header, visible.
 */
package com.selvavik.hotel.view.consumerservice;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
    final ConsumerServiceActivity activity;

    LoadMoreScrollListener(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        switch (scrollState)
        {
            default:
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                if (activity.listView.getFirstVisiblePosition() == 0)
                {
                    // Passing fromStart as false keeps the inserted page from jumping to the
                    // bottom; loadMessages detaches this listener until the load finishes.
                    activity.loadMessages(false);
                }

                break;
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
