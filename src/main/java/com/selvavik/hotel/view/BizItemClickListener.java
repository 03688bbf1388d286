/*
 * Turns a tapped district row into a location and returns it to the caller. It records feedback
 * and history, then opens the hotel search for that place. The row comes from the activity's
 * bizAdapter. The activity's searchOption is updated so the search starts from the new location.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.AdwordsSizBean;

final class BizItemClickListener implements AdapterView.OnItemClickListener {
    final Adwords_Siz activity;

    BizItemClickListener(Adwords_Siz siz) {
        activity = siz;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        AdwordsSizBean.Results.Bizs bizsItem = (AdwordsSizBean.Results.Bizs) activity.bizAdapter.getItem(pos);
        Intent intent = new Intent();
        // location holds latitude then longitude, split at the comma. For example "31.2,121.4"
        // gives latitude 31.2 and longitude 121.4. A value without a comma, or with non-numeric
        // parts, throws here.
        String[] location = bizsItem.location.split(",");
        InnLocation inLocation = new InnLocation();
        inLocation.setLatitude(Double.parseDouble(location[0]));
        inLocation.setLongitude(Double.parseDouble(location[1]));
        inLocation.setCity(activity.searchOption.loc.getCity());
        inLocation.setAddress(bizsItem.name);
        intent.putExtra("inLocation", inLocation);
        // The chosen location goes back to the caller in the
        // "inLocation" extra.
        activity.setResult(Activity.RESULT_OK, intent);
        
        Adwords_Siz.sendFeedback(activity, new AdwordsFeedBack(), activity.city.cityName, activity.sizBean, pos, activity.searchOption);
        Adwords_Siz.saveHistoryLocation(bizsItem.name, inLocation);

        // The search starts and the screen closes only when a search option exists. Otherwise only
        // the result and the records above are set.
        if (activity.searchOption != null) {
        	activity.searchOption.loc = inLocation;
            activity.searchOption.loc.setType(3);
            HotelSearchActivity.start(activity, activity.searchOption, inLocation);
            activity.goBack();
        }
    }
}
