/*
 * Asks ProtocolRequests.checkVersion for version data; UpdateChecker runs this task and handles
 * the reply in UpdateCallback.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;

public final class FetchUpdateTask extends DialogAsyncTask {
    @Override
    protected final Object requestData() {
        return ProtocolRequests.checkVersion();
    }

    public FetchUpdateTask(Context context, String loadingHint) {
        super(context, loadingHint);
    }
}
