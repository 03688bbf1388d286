/*
 * Pull-to-refresh listener for the balance screen's ScrollView. Each pull reloads the balance with
 * false and no message, unlike the reload that follows a payment.
 */
package com.selvavik.hotel.view;

import android.widget.ScrollView;

import com.selvavik.hotel.widget.PullToRefresh.OnPullRefreshListener;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;

final class UserBalancePullListener implements OnPullRefreshListener<ScrollView>
{
    final UserBalanceActivity activity;
    
    UserBalancePullListener(UserBalanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        UserBalanceActivity.reload(activity, false, null);
    }
}
