package com.selvavik.hotel.app.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvavik.hotel.widget.ToastUtils;

public class PhotoAlbumSelectionActivity$PhotoAlbumSelectedReceiver extends BroadcastReceiver {
    final PhotoAlbumSelectionActivity activity;

    public PhotoAlbumSelectionActivity$PhotoAlbumSelectedReceiver(PhotoAlbumSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Shown for every matching broadcast while registered; the intent's contents are not read.
        ToastUtils.makeToast(activity, "每次选取请不要超过3张", ToastUtils.durationShort)
                .show();
    }

}
