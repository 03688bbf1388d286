/*
 * Handles taps on the search-history list of the adwords screen. A history row looks up its saved
 * location, sends feedback, and then either opens hotel search or returns the location to the
 * caller. The last row clears the whole history instead. Every position before the last is a
 * history entry read from the activity's history adapter.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.data.LocationDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;

final class AdwordsItemClickListener implements AdapterView.OnItemClickListener {
    final AdwordsActivity activity;

    AdwordsItemClickListener(AdwordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows before the last one are history entries: in a 5-row list, positions 0 to 3 land
        // here and position 4 takes the clear branch.
        if(position < parent.getCount() - 1) {
            String item = this.activity.historyAdapter.getItem(position);
            // The lookup can return null, in which case the intent carries a null "inLocation"
            // extra.
            InnLocation location = LocationDbUtils.findLocation(InnmallApp.getInstance(), item);
            Intent intent = new Intent();
            intent.putExtra("inLocation", location);
            AdwordsFeedBack feedBack = new AdwordsFeedBack();
            // The coordinates are read from location here, only when a location was found.
            if(location != null) {
                // Feedback is tagged "history" and carries the row text, a "lat,lng" string and
                // the tapped position.
                AdwordsActivity.sendFeedBack(this.activity, feedBack, location, "history", item, location.getLatitude() + "," + location.getLongitude(), position, this.activity.scene);
            }
            // With a search option and a found location, the search screen opens directly with the
            // location typed as 3; otherwise the intent built above goes back as the result.
            if(this.activity.searchOption != null && location != null) {
                this.activity.searchOption.loc = location;
                this.activity.searchOption.loc.setType(3);
                HotelSearchActivity.start(this.activity, this.activity.searchOption, location);
                if(this.activity.isShowingPopup) {
                    AdwordsActivity.cancelSearch(this.activity);
                }
            } else {
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.goBack();
            }
        } else if(position == parent.getCount() - 1) {
            // Clearing is tried a second time when the first call reports failure.
            if(!LocationDbUtils.clearLocations(InnmallApp.getInstance())) {
                LocationDbUtils.clearLocations(InnmallApp.getInstance());
            }

            // After clearing, the search field is emptied, the history list is hidden and the
            // popup gives up focus.
            this.activity.searchEdit.setText("");
            this.activity.historyListView.setVisibility(View.GONE);
            this.activity.popupWindow.setFocusable(false);
            this.activity.popupWindow.update();
        }

    }
}
