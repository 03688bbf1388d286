/*
 * Fills in the city of a captured location once a location lookup returns, then sends that
 * location back to the calling activity. The city comes from the lookup's InnLocation with a
 * trailing "市" removed, or from the activity's current city if the lookup gave none. The location
 * then goes into the intent as "inLocation" and is set as the activity's OK result. It is saved to
 * history and reported through sendFeedBack. Last, the activity either goes back or opens
 * HotelSearchActivity with its search option.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.Logger;

final class AdwordsLocationCallback implements TaskResultCallback
{
    final SearchAdItemClickListener parent;
    final InnLocation location;
    final Intent intent;
    final String keyword;
    final AdwordsFeedBack feedBack;
    final String fromTag;
    final String extra;
    final int type;
    
    AdwordsLocationCallback(SearchAdItemClickListener parent, InnLocation location, Intent intent, String keyword, AdwordsFeedBack feedBack, String fromTag, String extra, int type)
    {
        this.parent = parent;
        this.location = location;
        this.intent = intent;
        this.keyword = keyword;
        this.feedBack = feedBack;
        this.fromTag = fromTag;
        this.extra = extra;
        this.type = type;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception exception)
    {
        // The result is read as an InnLocation. The exception argument plays no part in the
        // decision.
        InnLocation newLocation = (InnLocation) result;
        if (newLocation != null && newLocation.getCity() != null)
        {
            String newCity = newLocation.getCity();
            // The last character is cut whenever the name contains "市", for example 深圳市 becomes
            // 深圳. A name without that character is kept whole.
            if (newCity.contains("市"))
            {
                newCity = newCity.substring(0, newCity.length() - 1);
            }
            if (parent.activity.city.equals(newCity))
            {
                newCity = parent.activity.city;
            }
            location.setCity(newCity);
            Logger.debug("city",
                    "city:" + parent.activity.city + "qqCity:"
                            + newCity);
        }
        else if (!TextUtils.isEmpty(parent.activity.city))
        {
            location.setCity(parent.activity.city);
        }
        // The extra is set before setResult so the returned intent carries the location with its
        // updated city.
        intent.putExtra("inLocation", location);
        parent.activity.setResult(Activity.RESULT_OK, intent);
        
        // History and feedback both record the location after its city has been settled above.
        AdwordsActivity.saveHistory(keyword, location);
        AdwordsActivity.sendFeedBack(parent.activity, feedBack, location, fromTag, keyword, extra, type,
                parent.activity.scene);
        if (parent.activity.searchOption == null
                || location == null)
        {
            parent.activity.goBack();
        }
        else
        {
            // Only this branch changes the type. On the goBack path the location keeps its type as
            // it was.
            location.setType(3);
            HotelSearchActivity.start(parent.activity,
                    parent.activity.searchOption, location);
        }
    }
}
