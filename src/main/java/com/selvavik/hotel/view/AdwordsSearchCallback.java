/*
 * Handles the result of a search task. It drops items whose site name GeneralUtil flags as
 * blocked, tags the remaining items with source "map", and puts the bean into the message as what
 * 1 for the activity's handler. The message is sent, and selectedCity set to "byMap", only while
 * the activity's search box holds text. A null result does nothing.
 */
package com.selvavik.hotel.view;

import android.os.Message;

import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.model.SearchAdBean.Items;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.Iterator;

final class AdwordsSearchCallback implements TaskResultCallback {
    final AdwordsActivity activity;
    final Message message;

    AdwordsSearchCallback(AdwordsActivity activity, Message message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task,
            Exception e) {
        if (result != null) {
            SearchAdBean bean = (SearchAdBean) result;
            if (bean != null && GeneralUtil.sizeOf(bean.result) > 0) {
                Iterator<Items> iterator = bean.result.iterator();

                while (iterator.hasNext()) {
                    // Removal goes through the iterator so the list can shrink while it is walked.
                    if (GeneralUtil.containsBlockedKeyword(iterator.next().sitename)) {
                        iterator.remove();
                    }
                }

            }

            // Runs even when the list was empty; it is skipped when bean.result is null.
            if (bean.result != null) {
                Iterator<Items> iterator = bean.result.iterator();
                Items itemm;

                while (iterator.hasNext()) {
                    itemm = iterator.next();
                    itemm.source = "map";
                }
            }

            message.obj = bean;
            message.what = 1;

            // With an empty search box the bean is still written into the message, but nothing is
            // delivered.
            if (activity.searchEdit.getText().length() > 0) {
                activity.handler.sendMessage(message);
                activity.selectedCity = "byMap";
            }

        }
    }
}
