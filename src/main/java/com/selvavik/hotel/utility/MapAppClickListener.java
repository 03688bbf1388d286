/*
 * Handles a tap in the map-navigation dialog that ViewUtils.openMapNavigation builds. The tapped
 * position is looked up in the same ResolveInfoAdapter that fills the dialog. View type 2 opens
 * the in-app street view for the hotel. Every other row is read as a ResolveInfo, and its package
 * name chooses which of the four prebuilt URIs to launch. The dialog is dismissed afterwards in
 * every case.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.view.StreetViewActivity;
import com.selvavik.hotel.view.adapters.ResolveInfoAdapter;
import com.selvavik.hotel.widget.ToastUtils;

import java.net.URISyntaxException;

/**
 * Hotel地图导航点击事件处理<br>
 */
final class MapAppClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Hotel hotel;
    /**
     * The caller builds these URIs once per dialog, one format per supported app, with
     * defaultMapUri being a geo: URI for every other package.
     */
    private final String googleMapUri;
    private final String baiduMapUri;
    private final String amapUri;
    private final String defaultMapUri;
    private final ResolveInfoAdapter adapter;

    MapAppClickListener(ResolveInfoAdapter adapter
            , Activity activity
            , Hotel hotel
            , String googleMapUri
            , String baiduMapUri
            , String amapUri
            , String defaultMapUri) {
        this.adapter = adapter;
        this.activity = activity;
        this.hotel = hotel;
        this.googleMapUri = googleMapUri;
        this.baiduMapUri = baiduMapUri;
        this.amapUri = amapUri;
        this.defaultMapUri = defaultMapUri;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // which is an adapter position, because ViewUtils sets this listener together with the
        // adapter through setAdapter.
        int type = adapter.getItemViewType(which);
        if (type == 2) {// 点击打开自定义的地图实景图Activity
            StreetViewActivity.start(activity, hotel);
        } else {
            // Each non-type-2 row must hold a ResolveInfo, or this cast fails.
            String packageName = ((ResolveInfo) adapter.getItem(which)).activityInfo.packageName;
            if (TextUtils.equals("com.google.android.apps.maps", packageName)) { // 使用google地图app
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapUri));
                // setPackage pins the intent to the tapped app, so the system does not show its
                // own chooser a second time.
                i.setPackage(packageName);
                activity.startActivity(i);

            } else if (TextUtils.equals("com.baidu.BaiduMap", packageName)) { // 使用百度地图app
                Intent intent = null;
                try {
                    intent = Intent.getIntent(baiduMapUri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.makeToast(activity,
                                "对不起，您的百度地图版本还不支持~",
                                ToastUtils.durationLong).show();
                    }
                }
            } else if (TextUtils.equals("com.autonavi.minimap", packageName)) { // 使用高德地图app
                Intent intent = null;
                try {
                    intent = Intent.getIntent(amapUri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.makeToast(activity,
                                "对不起，您的高德地图版本还不支持~",
                                ToastUtils.durationLong).show();
                    }
                }
            } else {
                // This covers every other package in the list, including the mapbar package, which
                // receives the plain geo: URI.
                Intent defaultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(defaultMapUri));
                defaultIntent.setPackage(packageName);
                activity.startActivity(defaultIntent);
            }
        }

        // Dismissal runs after every branch, including when a launch was skipped.
        dialog.dismiss();
    }
}
