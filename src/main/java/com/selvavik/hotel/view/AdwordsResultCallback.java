/*
 * Handles the result of the ad-word loading task for AdwordsActivity. A non-null list is stored,
 * posted to the activity's handler, and unlocks the search box. An exception instead replaces the
 * progress bar with a retry panel.
 */
package com.selvavik.hotel.view;

import android.os.Message;
import android.view.View;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

import java.util.List;

final class AdwordsResultCallback implements TaskResultCallback {
    final AdwordsActivity activity;
    final Message message;

    AdwordsResultCallback(AdwordsActivity adwordsActivity, Message message) {
        super();
        this.activity = adwordsActivity;
        this.message = message;
    }

    @Override
    public final void onResult(Object object, DialogAsyncTask dialogAsyncTask, Exception e) {
        // The result is stored before the null check, so a failed load also sets adResults to
        // null.
        this.activity.adResults = (List)object;
        if (this.activity.adResults != null) {
            this.message.obj = this.activity.adResults;
            this.message.what = 2;
            // The list travels as obj with what 2, so the activity's handler reads it from the
            // message.
            this.activity.handler.sendMessage(this.message);
            AdwordsActivity.showLeftContent(this.activity);
            // The search box gets its text watcher and is enabled only after results arrive. If
            // both the result and e are null, neither branch runs and the screen is left as it
            // was.
            this.activity.searchEdit.addTextChangedListener(new AdwordsSearchTextWatcher(this.activity));
            this.activity.searchEdit.setEnabled(true);
        } else if (e != null) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.retryLayout.setVisibility(View.VISIBLE);
            this.activity.errorInfo.setText(e.getMessage() != null ? e.getMessage() : e.toString());
            this.activity.retryButton.setOnClickListener(new AdwordsRetryClickListener(this));
        }
    }
}
