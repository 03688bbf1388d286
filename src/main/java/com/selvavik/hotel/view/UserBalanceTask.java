/*
 * DialogAsyncTask whose requestData fetches the wallet through ProtocolRequests.getWallet. The
 * base class is built with false as its second argument.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

final class UserBalanceTask extends DialogAsyncTask
{
    public UserBalanceTask(Context context)
    {
        super(context, false);
    }

    @Override
    protected Object requestData()
    {
        return ProtocolRequests.getWallet();
    }
}
