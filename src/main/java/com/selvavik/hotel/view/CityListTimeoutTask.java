/*
 * Timer task that checks the network on each run. Once the network is available, it posts message
 * 104 to the activity's error handler so the city list reloads.
 */
package com.selvavik.hotel.view;

import android.os.Message;

import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.webhacker.NetworkUtils;

import java.util.TimerTask;

final class CityListTimeoutTask extends TimerTask {
    final CityListActivity activity;

    CityListTimeoutTask(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Logs the scheduled execution time of the activity's searchTask.
        Logger.debug("NETWORK", "" + this.activity.searchTask.scheduledExecutionTime());

        // 网络恢复后通知页面重新加载（104）
        if(NetworkUtils.isNetworkAvailable()) {
            // Message.obtain takes a message from the shared pool rather than allocating one.
            Message message = Message.obtain();
            message.what = 104;
            this.activity.errorHandler.sendMessage(message);
        }

    }
}
