/*
 * Signs in with a token through ProtocolRequests.authWeixin and saves the returned token in
 * AppConfig.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ProtocolRequests;

public final class TokenLoginTask extends DialogAsyncTask {
    String token;

    @Override
    protected final Object requestData() {
        UserAuthResult result = ProtocolRequests.authWeixin(token);
        // Saving needs stat 1 and a non-empty token; the reply itself is returned either way.
        if (result != null && result.getStat() == 1 && !TextUtils.isEmpty(result.getToken())) {
           com.selvavik.hotel.data.AppConfig.setToken(result.getToken());
        }
        return result;
    }

    public TokenLoginTask(Context context, String token) {
        super(context);
        this.token = token;
    }

}
