/*
 * Background thread that records a chosen city in the recent-city history. It skips cities with an
 * empty name, names already in the history, and the currently located city. Otherwise it inserts a
 * row into the city table under the recent-city header and then trims the history. Any exception
 * is caught and logged, so a failed write never reaches the caller.
 */
package com.selvavik.hotel.view;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.data.DatabaseHelper;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.utility.Logger;

import java.util.List;

final class HistoryCityWriter extends Thread {
    final CityListActivity activity;
    final City city;

    HistoryCityWriter(CityListActivity activity, City city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public final void run() {
        super.run();
        if(this.city != null) {
            try {
                if(!TextUtils.isEmpty(this.city.cityName)) {
                    InnmallApp app = InnmallApp.getInstance();
                    String cityName = this.city.cityName;
                    List<City> historyCities = CityDbUtils.getRecentCities(app);
                    boolean exists = false;

                    // A linear search by name that stops at the first equal name, so exists ends
                    // true only on a match.
                    for(int i = 0; historyCities != null && i < historyCities.size(); ++i) {
                        if(historyCities != null && historyCities.get(i).cityName != null) {
                            exists = historyCities.get(i).getName().equals(cityName);
                            if(exists) {
                                break;
                            }
                        }
                    }

                    // A city whose name equals the located city's name is not stored; with no
                    // location known, every new name is stored.
                    if(!exists && (this.activity.location == null || !TextUtils.equals(this.city.cityName, this.activity.location.getCity()))) {
                        // This header ("recently visited cities") marks the row as a history
                        // entry; SideBarLetterListener looks for the same title in sectionList.
                        this.city.header = "最近访问的城市";
                        InnmallApp appContext = InnmallApp.getInstance();
                        City record = this.city;
                        SQLiteDatabase db = DatabaseHelper.getInstance(appContext).getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("cityName", record.cityName);
                        values.put("cityNamePY", record.pinyin);
                        values.put("PY_Sample", record.PY_Sample);
                        values.put("latitude", record.latitude);
                        values.put("longitude", record.longitude);
                        values.put("isProvCapital", Integer.valueOf(record.isProvCapital));
                        values.put("header", record.header);
                        db.insert("city", null, values);
                        // Trimming runs right after each insert.
                        CityDbUtils.trimRecentCities(InnmallApp.getInstance());
                    }
                }
            } catch (Exception e) {
                Logger.error("selectcity", "upDateHistory error:" + e);
            }

        }
    }
}
