/*
 * Dialog choice handler that cancels a favorite. For the hotel it was built with, it starts a
 * FetchByKeyTask keyed by the hotel id through the shared TaskExecutor. It then attaches
 * CancelFavoriteCallback to process the reply and closes the activity's dialog.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.task.FetchByKeyTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class CancelFavoriteListener extends DialogChoiceListener {
	final FavoriteActivity activity;
	final Hotel hotel;

	CancelFavoriteListener(FavoriteActivity paramFavoriteActivity, Hotel paramHotel) {

		this.activity = paramFavoriteActivity;
		this.hotel = paramHotel;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		FetchByKeyTask cancelTask = new FetchByKeyTask(activity, "正在取消收藏...", hotel.getHid());

		TaskExecutor.getInstance().execute(cancelTask);
		cancelTask.addResultCallback(new CancelFavoriteCallback(this));

		activity.dialog.dismiss();
	}
}
