/*
 * Main-thread handler for the city list's load state. Message 104 reloads the city data and
 * cancels the timer. Message 105 shows the error panel with the message text and a retry button.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yibai.hotel.view.R;

final class CityListHandler extends Handler {
    final CityListActivity activity;

    CityListHandler(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            // Posted by CityListTimeoutTask once the network is available again.
            case 104:
                this.activity.loadCityData();
                this.activity.timer.cancel();
                break;
            // Posted by CityLoadCallback when loading fails, with the error message in obj.
            case 105:
                // The panel's retry button gets a CityRetryClickListener holding this handler and
                // the panel, so it can hide the panel and reload.
                LinearLayout errorLayout = (LinearLayout)this.activity.findViewById(R.id.error_fresh_ll);
                // The list and search box keep their space
                // while hidden.
                errorLayout.setVisibility(View.VISIBLE);
                this.activity.littlelist.setVisibility(View.INVISIBLE);
                this.activity.searchBox.setVisibility(View.INVISIBLE);
                ((TextView)this.activity.progressBar.findViewById(R.id.city_errortext)).setText(message.obj == null ? "" : message.obj.toString());
                // The spinner is hidden so only the error text shows; that text is empty when obj
                // is null.
                this.activity.progressBar.findViewById(R.id.city_progress).setVisibility(View.INVISIBLE);
                ((Button)errorLayout.findViewById(R.id.error_fresh_btn)).setOnClickListener(new CityRetryClickListener(this, errorLayout));
        }

    }
}
