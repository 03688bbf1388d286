/*
 * Applies the result of adding the hotel to favorites from the detail screen. Only stat 1 marks
 * the hotel as a favorite and records it through HotelDetailDao. A failed stat or a null result
 * sets the flag back to 0, refreshes the favorite button, and then either shows the server message
 * or passes the exception to ExceptionMessages.getErrorMessage.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class DetailFavoriteAddCallback implements TaskResultCallback {
    final HotelDetailActivity activity;

    DetailFavoriteAddCallback(HotelDetailActivity hotelDetailActivity) {
        activity = hotelDetailActivity;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask dialogTask, Exception exception) {
        BaseModel response = (BaseModel) result;
        if (response != null) {
            if (response.getStat() == 1) {
                // The flag is written before updateFavoriteButton so that the button redraws from
                // the new value.
                activity.hotel.setIsFavorite(1);
                activity.updateFavoriteButton();
                HotelDetailDao.setFavorite(activity.hotel.getHid(), true);
            } else {
                // 业务失败。弹出Toast提示用户
                activity.hotel.setIsFavorite(0);
                activity.updateFavoriteButton();
                ToastUtils.showToast(activity, response.getMsg());
            }
        } else {
            // 网络出错。弹出Toast提示用户
            activity.hotel.setIsFavorite(0);
            activity.updateFavoriteButton();
            ExceptionMessages.getErrorMessage(activity, exception);
        }
    }
}
