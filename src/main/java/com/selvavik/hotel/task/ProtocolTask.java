/*
 * Fetches the hotel introduction through ProtocolRequests.getHotelIntroduction and returns it as
 * the result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;

public final class ProtocolTask extends DialogAsyncTask {
    @Override
    protected final Object requestData() {
        return ProtocolRequests.getHotelIntroduction();
    }

    public ProtocolTask(Context cxt) {
        super(cxt);
    }
}
