/*
 * Receives the messages FavoriteLoadTask posts and updates the favorites screen on the handler's
 * thread. what 200 carries error text: the progress bar is hidden and the retry layout is shown
 * with that text. what 400 carries the parsed FavoriteBean. With at least one group, the list gets
 * a FavoriteListAdapter wrapped in WrapperExpandableListAdapter and every group is expanded;
 * otherwise the empty layout replaces the no-favorite frame.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selvavik.hotel.protocol.model.FavoriteBean;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

final class FavoriteHandler extends Handler {
	final FavoriteActivity activity;

	FavoriteHandler(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 200:
			activity.progressBar.setVisibility(View.GONE);
			activity.messageText.setText(msg.obj.toString());
			activity.retryLayout.setVisibility(View.VISIBLE);
			break;
		case 400:
			// A null or non-FavoriteBean payload under 400 leaves the screen unchanged.
			if (msg.obj != null && msg.obj instanceof FavoriteBean) {
				activity.favoriteBean = (FavoriteBean) msg.obj;

				if (activity.favoriteBean != null
						&& activity.favoriteBean.result != null
						&& activity.favoriteBean.result.size() != 0) {
					activity.progressLayout.setVisibility(View.GONE);
					activity.favoriteList.setVisibility(View.VISIBLE);
					activity.favoriteAdapter = new FavoriteListAdapter(
							activity, activity.favoriteBean);

					activity.favoriteListAdapter = new WrapperExpandableListAdapter(activity.favoriteAdapter);

					activity.favoriteList.setAdapter(activity.favoriteListAdapter);

					for (int i = 0; i < activity.favoriteListAdapter
							.getGroupCount(); i++) {
						activity.favoriteList.expandGroup(i);

					}
				} else {
					activity.noFavoriteFrame.setVisibility(View.GONE);
					activity.emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

		}
	}
}
