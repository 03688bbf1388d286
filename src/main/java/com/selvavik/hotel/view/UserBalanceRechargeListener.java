/*
 * Recharge button handler that opens PayHelper.show3. It starts the chain of this listener, then
 * UserBalancePayCallback, then PayTask, then UserBalancePayResult.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.pay.PayHelper;

final class UserBalanceRechargeListener implements View.OnClickListener
{
    final UserBalanceActivity activity;
    
    UserBalanceRechargeListener(UserBalanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        PayHelper.show3(activity, new UserBalancePayCallback(this));
    }
}
