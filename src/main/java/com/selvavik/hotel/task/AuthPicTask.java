/*
 * Fetches the AliDateCode text and parses it into an AuthPicUrl with fastjson.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.AuthPicUrl;

public final class AuthPicTask extends DialogAsyncTask {
    public AuthPicTask(final Context context) {
        super(context);
    }

    @Override
    protected final Object requestData() {
        final String AliDateCode = ProtocolRequests.getAliDateCode();
        // A null or empty reply gives a null result with no parse; text that is not valid JSON
        // makes parseObject throw.
        if(TextUtils.isEmpty(AliDateCode)){
            return null;
        }else {
            return JSON.parseObject(AliDateCode, AuthPicUrl.class);
        }
    }
}
