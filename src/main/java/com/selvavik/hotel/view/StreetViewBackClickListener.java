/*
 * Click listener that sends the street view activity back through its goBack method.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class StreetViewBackClickListener implements View.OnClickListener
{
    final StreetViewActivity activity;
    
    StreetViewBackClickListener(StreetViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.goBack();
    }

}
