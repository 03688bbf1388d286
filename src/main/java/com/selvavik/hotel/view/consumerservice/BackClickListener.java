/*
 * Title-bar back handler for the customer-service chat screen: each click calls the activity's
 * goBack, which hides the keyboard and finishes it.
 */
package com.selvavik.hotel.view.consumerservice;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final ConsumerServiceActivity activity;

    BackClickListener(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        activity.goBack();
    }
}
