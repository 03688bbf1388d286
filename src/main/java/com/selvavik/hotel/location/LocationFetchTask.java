/*
 * Background task that starts the manager's provider and polls it until a usable fix appears or
 * the retries run out. It fills in missing address fields by reverse geocoding and stores the
 * result on the LocationManager. postResult then pauses the provider and, unless the task was
 * cancelled, hands the result to each queued LocationCallback once.
 */
package com.selvavik.hotel.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

import java.util.Iterator;

final class LocationFetchTask extends DialogAsyncTask {

	final LocationManager locationManager;

	/**
	 * 30 retries of 500 ms give the provider about 15 seconds to report a fix.
	 */
	private int    retries    = 30;
	private long   retryDelay = 500;
	private InnLocation result2;
    boolean running = true;

	@Override
	protected final void onStart() {
        running = false;
		// startLocating clears the provider's stored fix, so the polls see only fixes that arrive
		// after this start.
		locationManager.provider.startLocating();
	}

	@Override
	protected final Object requestData() {
		return fetchLocation();
	}

	private Void fetchLocation() {
        running = false;
		if (isCancelled()) {
            running = true;
			return null;
		}

		// The loop sleeps first, then polls. It stops on a valid fix, an exhausted retry count, an
		// interrupt or a cancellation; an interrupt or cancellation returns without storing
		// anything on the manager.
		while (LocationUtils.isInvalid(result2) && retries > 0) {
			try {
				Thread.sleep(retryDelay);
				retries = retries - 1;
			} catch (InterruptedException e) {
				Log.e("AnimateTask", "InterruptedException");
                running = true;
				return null;
			}

			result2 = locationManager.provider.getCachedLocation();
			if (!LocationUtils.isInvalid(result2)) {
				break;
			}

			if (isCancelled()) {
                running = true;
				return null;
			}
		}
        if(LocationUtils.isInvalid(result2)){//如果最后定位的结果为空，强行读取一次实时数据
            result2 = this.locationManager.provider.getLocation();
        }
        /* 地址信息不全时,根据经纬度反向解析位置 */
		if (result2!=null&&(TextUtils.isEmpty(result2.getCity()) || TextUtils.isEmpty(result2.getAddress())
				|| TextUtils.isEmpty(result2.getShortAddress()))){
			// A failed lookup keeps the provider fix. A successful one replaces it with a new
			// object that has the same coordinates but no accuracy, altitude or time.
			try {
				result2=LocationUtils.reverseGeocode(result2.getLatitude(),result2.getLongitude());
			} catch (Exception e) {
				Logger.debug("AnimateTask","====经纬度反查位置失败====");
			}
		}
		if (result2 != null) {
			result2.setType(InnLocation.type_locate);
			// Trimming runs again because provider-sourced city names arrive untrimmed; a name
			// ending in 市 loses that last character.
			result2.setCity(LocationUtils.trimCityName(result2.getCity()));
		}

		// Written even when null, so getLastLocation reports the failed fetch instead of an
		// earlier fix.
		locationManager.location = result2;
		return null;
	}

	LocationFetchTask(LocationManager locationManager, Context context) {
		super(context, true);
		this.locationManager = locationManager;
	}

	@Override
	protected final void postResult(Object ret) {
        running = true;
		// The provider is paused whether or not the task was cancelled, stopping updates once a
		// result is in.
		if (locationManager.provider != null) {
			locationManager.provider.pause();
		}
		if (isCancelled()) {
			return;
		}
		Logger.debug("AnimateTask","location result:"+result2);
		notifyListeners(result2);
	}


    @Override
    protected void onCancelled() {
        super.onCancelled();
        running = true;
        if(InnmallApp.getInstance().locationService != null)
            this.locationManager.provider.pause();
    }
    /**
     * Each listener is removed right after it is called, so a callback registered once gets one
     * result. Synchronizing on the list keeps addListener and removeListener from changing it
     * during the iteration.
     */
    private void notifyListeners(InnLocation loc) {
        if (locationManager.listeners != null) {
            synchronized(locationManager.listeners){
                Iterator<LocationCallback> it = locationManager.listeners.iterator();
            while (it.hasNext()) {
                LocationCallback listener = it.next();
                listener.onLocationReceived(loc);
                it.remove();
            }
            }
        }
    }

}
