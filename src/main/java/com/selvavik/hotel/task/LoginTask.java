/*
 * Signs in with account and password through ProtocolRequests.authPhone and stores the returned
 * token in AppConfig.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ProtocolRequests;

public final class LoginTask extends DialogAsyncTask {
    String account;
    String password;

    @Override
    protected final Object requestData() {
        UserAuthResult result = ProtocolRequests.authPhone(account, password);
        // The token is saved only for stat 1 with a non-empty token, and the uid is not saved; the
        // reply is returned either way so failures reach the caller.
        if (result != null && result.getStat() == 1 && !TextUtils.isEmpty(result.getToken())) {
            com.selvavik.hotel.data.AppConfig.setToken(result.getToken());
        }
        return result;
    }

    public LoginTask(Context context, String account, String password) {
        super(context);
        this.account = account;
        this.password = password;
    }

}
