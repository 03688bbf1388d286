/*
 * Receives the result of the background city load. An error becomes message 105 carrying the error
 * text. A city list replaces the stored city table, and then loadCityData runs again. A null
 * result with no error does nothing.
 */
package com.selvavik.hotel.view;

import android.os.Message;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.task.BackgroundResultCallback;
import com.selvavik.hotel.utility.Logger;

import java.util.List;

final class CityLoadCallback implements BackgroundResultCallback {
    final CityListActivity activity;

    CityLoadCallback(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackgroundResult(Object result, Exception error) {
        if(error != null) {
            Message message = Message.obtain();
            message.what = 105;
            message.obj = error.getMessage();
            this.activity.errorHandler.sendMessage(message);
        } else if(result != null) {
            List cities = (List)result;
            // A table that already has rows is dropped and recreated first, so the new list is not
            // mixed with old rows.
            if(CityDbUtils.tableHasRows(this.activity, "city")) {
                CityDbUtils.dropCityTable(this.activity);
                CityDbUtils.createCityTable(this.activity);
                Logger.debug("Hours", "drop");
            }

            CityDbUtils.saveCities(InnmallApp.getInstance(), cities);
            // Reloads the screen's data from the freshly saved table.
            this.activity.loadCityData();
        }

    }
}
