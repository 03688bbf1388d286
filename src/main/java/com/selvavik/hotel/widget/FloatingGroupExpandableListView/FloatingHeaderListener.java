package com.selvavik.hotel.widget.FloatingGroupExpandableListView;

import android.view.View;

/**
 * Told of the floating group header each time it is drawn at the top of the list.
 */
public interface FloatingHeaderListener {
	/**
	 * Called on every draw while a header floats, so it should return quickly.
	 */
	void onHeaderView(View view);
}
