/*
 * Runs a hotel search for HotelSearchActivity. requestData first looks up cached hotels by
 * location and check-in date. On a miss it fetches them from the server, sets their distances from
 * the search location and saves them to the cache. postResult closes any loading dialog. It then
 * either adopts the options and results into the activity and refreshes the tabs, or leaves the
 * checked tab showing no hotels.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.ToastUtils;

final class SearchTask extends DialogAsyncTask {
    /**
     * Set by SearchDialogRunnable only when a dialog was requested; otherwise it stays null.
     */
    LoadingDialog progressDialog2;
    final HotelSearchActivity activity;
    /**
     * The options this search ran with; they replace the activity's options only on success, so a
     * failed search keeps the previous ones.
     */
    HotelSearchActivity.SearchOption searchOption;

    @Override
    protected final void postResult(Object o) {
        Hotels hotels = (Hotels)o;
        if (this.progressDialog2 != null && this.progressDialog2.isShowing()) {
            this.progressDialog2.dismiss();
        }
        String string2 = "";
        boolean bl = false;
        // Success needs stat 1; a null result or any other stat goes to the failure branch.
        if (hotels != null && hotels.getStat() == 1) {
            this.activity.searchOption = this.searchOption;
            this.activity.hotels = hotels;
            this.activity.syncCurrentTab();
            // An empty but successful result still replaces the activity's options and hotels
            // before the empty state is shown.
            if (this.activity.hotels.getHotels() == null || this.activity.hotels.getHotels().size() <= 0) {
                bl = true;
            }
            if (bl) {
                // The map tab gets a null hotel list, with a toast only when its fragment is
                // visible; the list tab shows its empty view instead.
                if (this.activity.tabButtons[1].isChecked()) {
                    if (!this.activity.fragments[1].isHidden()) {
                        ToastUtils.makeToast(this.activity, "当前位置没有酒店~", ToastUtils.durationShort).show();
                    }
                    ((HotelMapFragment)this.activity.fragments[1]).updateHotels(null, this.activity.searchOption);
                } else if (this.activity.tabButtons[0].isChecked()) {
                    ((HotelListFragment)this.activity.fragments[0]).showEmptyView();
                }
            } else {
                this.activity.refreshResults(true);
                this.activity.recordTabEvent();
                this.activity.updateLocation(this.searchOption.loc);
                // Only the list tab, index 0, scrolls back to the top after new results.
                switch (this.activity.currentTab) {
                    case 0: {
                        ((HotelListFragment)this.activity.fragments[0]).scrollToTop();
                        break;
                    }
                }
            }
        } else {
            if (hotels != null) {
                string2 = hotels.getMsg();
            }
            if (TextUtils.isEmpty(string2)) {
                ExceptionMessages.getErrorMessageSilently(this.activity, this.exception);
            }
            if (this.activity.tabButtons[1].isChecked()) {
                if (!this.activity.fragments[1].isHidden()) {
                    ToastUtils.makeToast(this.activity, "当前位置没有酒店~", ToastUtils.durationShort).show();
                }
                ((HotelMapFragment)this.activity.fragments[1]).updateHotels(null, this.activity.searchOption);
            } else if (this.activity.tabButtons[0].isChecked()) {
                ((HotelListFragment)this.activity.fragments[0]).showEmptyView();
            }
        }
    }

    @Override
    protected final Object requestData() {
        Hotels hotels = null;
        // Without options, a location or a check-in date, no request is made and the null result
        // is handled by postResult as a failure.
        if (this.searchOption != null && this.searchOption.loc != null && !TextUtils.isEmpty(this.searchOption.in)) {
            hotels = HotelCacheDatabase.getInstance(InnmallApp.getInstance()).getHotelsByLocation(this.searchOption.loc.getLatitude(), this.searchOption.loc.getLongitude(), this.searchOption.in);
            if (hotels == null) {
                // The dialog appears only on a cache miss and only when showDialog is set, so
                // cached results come back without it.
                if (this.searchOption.showDialog) {
                    InnmallApp.getInstance().postToMainThread(new SearchDialogRunnable(this));
                }
                // The coordinates go to the server as strings, together with in, out and a fixed
                // "300" argument.
                hotels = ProtocolRequests.speedSearch(String.valueOf(this.searchOption.loc.getLatitude()), String.valueOf(this.searchOption.loc.getLongitude()), this.searchOption.in, this.searchOption.out, "300");
                HotelListUtils.updateDistances(hotels.getHotels(), this.searchOption.loc.getLatitude(), this.searchOption.loc.getLongitude());
                HotelCacheDatabase.getInstance(InnmallApp.getInstance()).saveHotels(hotels);
            }
        }
        return hotels;
    }

    public SearchTask(HotelSearchActivity hotelSearchActivity, Context context, HotelSearchActivity.SearchOption searchOption) {
        super(context, false);
        this.activity = hotelSearchActivity;
        this.searchOption = searchOption;
    }
}
