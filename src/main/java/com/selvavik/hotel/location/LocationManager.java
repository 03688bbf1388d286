/*
 * Coordinates location requests: callers register LocationCallbacks, and requestLocation runs a
 * LocationFetchTask on the TaskExecutor. The task writes the fix into location, then notifies and
 * removes the callbacks. The fields are package-visible because LocationFetchTask reads and writes
 * them directly.
 */
package com.selvavik.hotel.location;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;

import java.util.LinkedList;

public final class LocationManager {

	LocationProvider provider;
	/**
	 * Guarded by its own monitor here and in LocationFetchTask.
	 */
	LinkedList<LocationCallback> listeners = new LinkedList<LocationCallback>();
	LocationFetchTask task;
	InnLocation location;

	public LocationManager(LocationProvider provider) {
		this.provider = provider;
	}

	public final void addListener(LocationCallback listener) {
		if (listener != null) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}

	public final void removeListener(LocationCallback listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public final void requestLocation() {
		// start a new fetch unless one is already pending (status 2 means finished)
		if (task == null || task.getStatus() == 2) {
			task = new LocationFetchTask(this, InnmallApp.getInstance());
			TaskExecutor.getInstance().execute(task);
		}
	}

    public final InnLocation getLastLocation(){
        return location;
    }

	public final void stopLocating() {
		provider.release();
	}
}
