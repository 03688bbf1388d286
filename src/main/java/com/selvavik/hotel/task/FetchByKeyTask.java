/*
 * Sends the key given at construction to ProtocolRequests.cancelFavorite and returns the reply as
 * the task's result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;

public final class FetchByKeyTask extends DialogAsyncTask {
    private String key;

    @Override
    protected final Object requestData() {
        return ProtocolRequests.cancelFavorite(key);
    }

    public FetchByKeyTask(Context context, String loadingHint, String key) {
        super(context, loadingHint);
        this.key = key;
    }

}
