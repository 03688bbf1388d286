/*
 * Reset click handler. Setting funnelSelections to null makes FunnelConditionAdapter fall back to
 * its default check on an empty-key first row. Both lists are then redrawn and the hotel count
 * refreshed.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.BaseAdapter;

final class FunnelResetListener implements View.OnClickListener {
	final FunnelActivity activity;

	FunnelResetListener(FunnelActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View v) {
		activity.funnelSelections = null;
		((BaseAdapter) activity.funnelList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) activity.titleGrid.getAdapter()).notifyDataSetChanged();
		activity.updateHotelCount();
	}
}
