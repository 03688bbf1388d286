package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

/**
 * Holds the views of one business district row.
 */
public final class BizViewHolder {
	/**
	 * Reuses the found views of one district row.
	 */
	final BizListAdapter adapter;

	public BizViewHolder(BizListAdapter aAdapter) {
		adapter = aAdapter;
	}

	public RemoteImageView logoView;

	public TextView nameView;

	public TextView messageView;	
}
