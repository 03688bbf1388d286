/*
 * Gives order-flow screens a shared close signal. Each instance registers with the default
 * EventBus while it is alive, and any posted OrderConstants event finishes every registered
 * instance on the main thread.
 */
package com.selvavik.hotel.order;

import android.os.Bundle;

import com.selvavik.hotel.view.InnBaseActivity;
import de.greenrobot.event.EventBus;

public class OrderBaseActivity extends InnBaseActivity {
	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(OrderConstants event) {
		this.finish();
	}

	/**
	 * Static so any order screen can close the whole flow, including itself.
	 */
	protected static void postCloseEvent() {
		EventBus.getDefault().post(new OrderConstants());
	}
}
