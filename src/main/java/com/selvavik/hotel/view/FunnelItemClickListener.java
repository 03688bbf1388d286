/*
 * Handles taps on the funnel's condition-type list. The tapped Condition becomes the activity's
 * currentType and the type list is redrawn. funnelList then gets a new FunnelConditionAdapter
 * built from that condition's items and type.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selvavik.hotel.model.FunnelForm;

final class FunnelItemClickListener implements AdapterView.OnItemClickListener {

	final FunnelActivity activity;

	FunnelItemClickListener(FunnelActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FunnelForm.Condition condition = (FunnelForm.Condition) parent.getAdapter().getItem(position);
		if (condition != null) {
			activity.currentType = condition.getType();

			((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
		FunnelConditionAdapter adapter = new FunnelConditionAdapter(activity, condition.getCondition(), condition.getType());
		activity.funnelList.setAdapter(adapter);
	}
}
