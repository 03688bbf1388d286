/*
 * Turns a tap on a search ad result into a chosen location. It parses the entry's
 * "latitude,longitude" string into an InnLocation named after the site. With a network connection
 * it reverse-geocodes the coordinates and leaves the rest of the work to AdwordsLocationCallback,
 * passing along everything gathered here. Offline, it returns the location as the activity result
 * and then either starts a hotel search or goes back.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;

final class SearchAdItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final AdwordsActivity activity;
    final SearchAdBean bean;
    
    SearchAdItemClickListener(AdwordsActivity activity, SearchAdBean bean)
    {
        this.activity = activity;
        this.bean = bean;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AdwordsFeedBack afb = new AdwordsFeedBack();
        
        Intent mIntent = new Intent();
        // 坐标格式为 "纬度,经度"
        String locNum = bean.result.get(position).location;
        // Example: "31.23,121.47" gives latitude 31.23 and longitude 121.47; a string with no
        // comma makes latLng[1] go out of bounds, and a part that is not a number throws
        // NumberFormatException.
        String[] latLng = locNum.split(",");
        
        InnLocation innLocation = new InnLocation();
        
        String sitename = bean.result.get(position).sitename;
        innLocation.setAddress(sitename); 
        double latitude = Double.parseDouble(latLng[0]);
        double longitude = Double.parseDouble(latLng[1]);
        innLocation.setLatitude(latitude); 
        innLocation.setLongitude(longitude);
        
        // The tag is stored on the activity rather than passed to the callback, so later steps
        // read it from there.
        activity.tag = bean.result.get(position).tag;
        // The entry's source field is used as the city id handed to the callback.
        String cityid = bean.result.get(position).source;
        
        if (GeneralUtil.isNetworkConnected(activity))
        {
            try
            {
                // 反向地理编码
                ReverseGeocodeTask task = new ReverseGeocodeTask(activity, activity, latitude, longitude);
                // No progress dialog is shown while the reverse geocode runs.
                task.setShowDialog(false);
                task.addResultCallback(new AdwordsLocationCallback(SearchAdItemClickListener.this, innLocation, 
                        mIntent, sitename, afb, cityid, locNum, position));
                TaskExecutor.getInstance();
                TaskExecutor.execute(task);
            }
            catch (Exception e)
            {
                // A failure while creating or queuing the task is only printed, and the tap then
                // has no effect.
                e.printStackTrace();
            }
        }
        else
        {
            mIntent.putExtra("inLocation", innLocation);
            activity.setResult(Activity.RESULT_OK, mIntent);
            
            // With search options present, type 3 is set and a hotel search starts from this
            // location; without them the activity goes back once its result is set.
            if (activity.searchOption != null)
            {
                innLocation.setType(3);
                HotelSearchActivity.start(activity, activity.searchOption, innLocation);
            }
            else
            {
                activity.goBack();
            }
        }
    }
}
