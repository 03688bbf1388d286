/*
 * Receives the order id from the payment input. It creates a PayTask for that id with a
 * UserBalancePayResult and starts it with requestSign.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.pay.PayCallback;
import com.selvavik.hotel.pay.PayTask;

final class UserBalancePayCallback implements PayCallback
{
    final UserBalanceRechargeListener parent;
    
    UserBalancePayCallback(UserBalanceRechargeListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onInput(String orderId)
    {
        PayTask task = new PayTask(parent.activity, orderId, new UserBalancePayResult(this));
        task.requestSign();
    }
}
