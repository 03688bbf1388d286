/*
 * Takes the district load result on the activity's side. It hides the loading view and stores the
 * parsed bean on the activity. It then binds the districts, or falls back to the ad list when
 * there are none.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

/**
 * Binds the loaded business districts, or opens the ad list when there are none.
 */
final class AdwordsSizLoadCallback implements TaskResultCallback {
    final Adwords_Siz activity;

    AdwordsSizLoadCallback(Adwords_Siz siz) {
        activity = siz;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception e) {
        activity.netContainer.hideLoading();
        if (result != null) {
            activity.sizBean = (AdwordsSizBean) result;
            // A null result and a bean with a null or empty results list both end in
            // openAdwordsList, so bindData only ever gets at least one district.
            if (activity.sizBean != null && activity.sizBean.result != null && activity.sizBean.result.results != null && activity.sizBean.result.results.size() > 0) {
            	activity.bindData(activity.sizBean);
            } else {
        		activity.openAdwordsList();
            }
        } else {
    		activity.openAdwordsList();
        }
    }
}
