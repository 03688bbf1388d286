/*
 * Returns a tapped history tag to the caller. The TagU at that position goes into the "tagu" extra
 * with RESULT_OK, and the screen closes even when no item is found.
 */
package com.selvavik.hotel.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.model.TagsListModel.TagU;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener{
	
	final TagListActivity activity;
	
	HistoryItemClickListener(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Assumes the list holds a TagHistoryAdapter, as updateSearchView sets.
		TagHistoryAdapter adapter = (TagHistoryAdapter) parent.getAdapter();
		Object item = adapter.getItem(position);
		if (null != item) {
			TagU tagU = (TagU) item;
			Intent intent = new Intent();
			intent.putExtra("tagu", tagU);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.goBack();
	}
}
