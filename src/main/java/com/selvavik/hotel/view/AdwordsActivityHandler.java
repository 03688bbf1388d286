/*
 * Applies results posted from background work to AdwordsActivity, choosing the action by msg.what.
 * Codes 1 and 200 carry a SearchAdBean: 1 replaces the current search results and 200 appends
 * another batch to them. Code 2 carries the ad result list, 3 switches to the retry view, and 4
 * only removes the list footer.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selvavik.hotel.model.AdwordsBean;
import com.selvavik.hotel.model.SearchAdBean;

import java.util.List;

final class AdwordsActivityHandler extends Handler {
    final AdwordsActivity activity;

    AdwordsActivityHandler(AdwordsActivity adwordsActivity) {
        activity = adwordsActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Unknown codes are ignored. When the payload of code 1 or 2 is null or empty, the case
        // breaks without touching the views, but the activity field has already been overwritten
        // with that payload.
        switch (msg.what) {
            case 1:
                activity.searchAd = (SearchAdBean) msg.obj;
                if (activity.searchAd != null && activity.searchAd.result != null && activity.searchAd.result.size() > 0
                        && !activity.searchAd.result.isEmpty()) {
                    activity.popupWindow.dismiss();
                    AdwordsActivity.showSearchResult(activity, activity.searchAd);
                    return;
                }
                break;
            case 2:
                activity.adResults = (List<AdwordsBean.ADResult>) msg.obj;
                if (activity.adResults != null) {
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.leftContent.setVisibility(View.VISIBLE);
                    activity.contentFrame.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 3:
                activity.progressBar.setVisibility(View.GONE);
                activity.retryLayout.setVisibility(View.VISIBLE);
                activity.retryButton.setOnClickListener(new ToggleVisibilityClickListener(this));
                return;
            case 4:
                activity.searchListView.removeFooterView(activity.footView);
                return;
            case 200:
                SearchAdBean searchAdBean = (SearchAdBean) msg.obj;
                activity.selectedCity = "byMap";
                // Needs a searchAd with a non-null result list already stored by a code-1 message,
                // because the new batch is appended to that list in place before the adapter is
                // told to refresh.
                activity.searchAd.result.addAll(searchAdBean.result);
                activity.searchListView.removeFooterView(activity.footView);
                activity.searchAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
