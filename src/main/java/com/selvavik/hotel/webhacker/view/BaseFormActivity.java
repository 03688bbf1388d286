package com.selvavik.hotel.webhacker.view;

import android.os.Bundle;

import com.selvavik.hotel.view.InnActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.RequestOptions;

import java.util.HashMap;

/**
 * A native form that answers a waiting HttpTask. The task registers its RequestOptions under
 * BaseFormActivity.class before opening the form; submit hands the values back in params, back
 * sets forceRefresh (the task ends cancelled), and the task is woken when the form goes away, as
 * WebViewFragment does for web forms.
 */
public abstract class BaseFormActivity extends InnActivity {

	protected RequestOptions requestOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If nothing is pending, requestOptions stays null and the form answers no task.
		requestOptions = (RequestOptions) InnmallApp.getInstance().takePendingObject(BaseFormActivity.class);
	}

	/**
	 * Hands the form values to the waiting task and closes the form.
	 */
	protected final void submit(HashMap<String, Object> values) {
		if (requestOptions != null) {
			// params is set before finish, so it is in place when onDestroy wakes the task.
			requestOptions.params = values;
		}
		finish();
	}

	@Override
	public void goBack() {
		if (requestOptions != null) {
			requestOptions.forceRefresh = true;
		}
		super.goBack();
	}

	@Override
	protected void onDestroy() {
		if (requestOptions != null) {
			synchronized (requestOptions) {
				// Set and notified under the options' monitor, which the waiting task holds in
				// wait. This runs on every exit: submit, back or a close by the system.
				requestOptions.finished = true;
				requestOptions.notifyAll();
			}
		}
		super.onDestroy();
	}
}
