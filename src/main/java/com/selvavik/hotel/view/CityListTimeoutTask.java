package com.selvavik.hotel.view;

import android.os.Message;

import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.webhacker.NetworkUtils;

import java.util.TimerTask;

/**
 * Timer task for the city list load; it logs when the search task was scheduled, then checks the
 * network.
 */
final class CityListTimeoutTask extends TimerTask {
    final CityListActivity activity;

    CityListTimeoutTask(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Logger.debug("NETWORK", "" + this.activity.searchTask.scheduledExecutionTime());

        // The loop body is empty and the update only writes a new Message's what; nothing is sent.
        for(; NetworkUtils.isNetworkAvailable(); Message.obtain().what = 104) {
            ;
        }

    }
}
