/*
 * Fetches the districts of the search location's city and hands the parsed bean on as the task
 * result. onStart hides the activity content first. requestData builds the result through
 * fetchBean. postResult shows the content again and offers a retry when the bean is missing or its
 * stat is not 1.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.yibai.hotel.view.R;

/**
 * Loads the business districts of the current city.
 */
final class AdwordsSizLoadTask extends DialogAsyncTask {
    final Adwords_Siz activity;

    @Override
    protected final Object requestData() {
        return fetchBean();
    }

    @Override
    protected final void postResult(Object bean) {
        AdwordsSizBean sizBean = (AdwordsSizBean) bean;
        activity.showContent();
        // A null bean and any stat other than 1 both show the network error text. The attached
        // retry button reruns activity.loadData.
        if (sizBean == null || sizBean.getStat() != 1) {
            String message = activity.getString(R.string.bad_network);
            activity.showErrorMessageWithListener(message, new RetryClickListener(activity));
        }
    }

    public AdwordsSizLoadTask(Adwords_Siz siz, Context context) {
        super(context);
        activity = siz;
    }

    @Override
    protected final void onStart() {
        activity.hideContent();
    }
    
    private AdwordsSizBean fetchBean() {
    	String city = activity.searchOption.loc.getCity();
    	AdwordsSizBean sizBean = null;
        try {
            if (city != null) {
                String scene = null;
                if (activity.searchOption != null) {
                    // The scene parameter is "biz" only when the search scene equals "official";
                    // every other scene sends "viewp".
                    scene = activity.searchOption.scene.equals("official") ? "biz" : "viewp";
                }
                sizBean = JSON.parseObject(ProtocolRequests.getViewPoint(activity.searchOption.loc.getCity(), scene), AdwordsSizBean.class);
            }
        } catch (Exception e) {
        	// A request or parse failure opens the ad list here and still returns null, which then
        	// takes the error branch in postResult.
        	activity.openAdwordsList();
        }

        return sizBean;
    }
}
