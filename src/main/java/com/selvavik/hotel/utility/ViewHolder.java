/*
 * Caches the child views of a root view. getHolder attaches one holder to each root through its
 * tag, and getView resolves each id with findViewById once and then serves it from a SparseArray.
 * The root's tag must be unset or already hold a ViewHolder, because getHolder casts it.
 */
package com.selvavik.hotel.utility;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public final class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private View root;

	private ViewHolder(View root) {
		this.root = root;
		root.setTag(this);
	}

	public static ViewHolder getHolder(View root) {
        ViewHolder holder = root!=null?(ViewHolder) root.getTag():null;
		if (root != null && holder == null) {
			holder = new ViewHolder(root);
		}
		return holder;
	}

	@SuppressWarnings("unchecked")
	public final <T extends View> T getView(int resId) {
		View view = views.get(resId);
		// An id that is not found stores null, so the next call looks it up again.
		if (view == null) {
			view = root.findViewById(resId);
			views.put(resId, view);
		}
		return (T) view;
	}

	public final void setText(int resId, CharSequence text) {
		TextView view = getView(resId);
		// An id that resolves to no view is skipped silently.
		if (view != null) {
			view.setText(text);
		}
	}
}
