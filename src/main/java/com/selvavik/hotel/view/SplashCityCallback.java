/*
 * Stores a downloaded city list in the local city table. It acts only when the result succeeded
 * and is non-null, and it reads the result as a List. An error or null result leaves the existing
 * table untouched.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.task.BackgroundResultCallback;
import com.selvavik.hotel.utility.Logger;

import java.util.List;

final class SplashCityCallback implements BackgroundResultCallback
{
    final SplashActivity activity;

    SplashCityCallback(SplashActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onBackgroundResult(Object httpResult, Exception exception)
    {
        if (exception == null && httpResult != null)
        {
            try
            {

                List cities = (List) httpResult;
                // A table that already has rows is dropped and recreated empty, so the new list
                // replaces the old cities instead of being added to them. An empty table is reused
                // as is.
                if (CityDbUtils.tableHasRows(activity, "city"))
                {
                    CityDbUtils.dropCityTable(activity);
                    CityDbUtils.createCityTable(activity);
                    Logger.debug("Hours", "drop");
                }
                CityDbUtils.saveCities(InnmallApp.getInstance(), cities);
            }
            catch (Exception ex)
            {
                // Any failure in the cast or the database steps is only printed. The table is then
                // left in whatever state the steps had reached.
                ex.printStackTrace();
            }
        }
    }
}
