/*
 * Runnable that, when run, makes MainActivity show its user-centre tab.
 */
package com.selvavik.hotel.view;

final class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.showUserCenterTab();
    }
}
