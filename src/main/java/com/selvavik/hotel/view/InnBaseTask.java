/*
 * A DialogAsyncTask bound to InnBaseActivity with activity-state checking turned on. It requests
 * nothing, returns a null result, and postResult does nothing with it.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.task.DialogAsyncTask;

final class InnBaseTask extends DialogAsyncTask<Object> {
    final InnBaseActivity activity;

    public InnBaseTask(InnBaseActivity innBaseActivity, Context context) {
        super(context, false);
        this.activity = innBaseActivity;
        this.setCheckActivityState(true);
    }

    @Override
    protected final Object requestData() {
        return null;
    }

    @Override
    protected final void postResult(Object object) {
    }
}
