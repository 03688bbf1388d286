/*
 * Applies the result of removing the hotel from favorites in the info view. On stat 1 it clears
 * the hotel's favorite flag and records the removal through HotelDetailDao. On a failed stat or a
 * null result it leaves the flag untouched and reports the server message or the exception.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class HotelInfoFavoriteRemoveCallback implements TaskResultCallback {
    final HotelDetailInfoView infoView;

    HotelInfoFavoriteRemoveCallback(HotelDetailInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask dialogTask, Exception exception) {
        BaseModel response = (BaseModel) result;
        if (response != null) {
            if (response.getStat() == 1) {
                // No view is refreshed here; only the hotel model and the stored flag change.
                infoView.hotel.setIsFavorite(0);
                // 更新Dao
                HotelDetailDao.setFavorite(infoView.hotel
                        .getHid(), false);
            } else {
                // 业务失败。弹出Toast提示用户
                ToastUtils.showToast(infoView.getContext(), response.getMsg());
            }
        } else {
            // 网络出错。弹出Toast提示用户
            ExceptionMessages.getErrorMessage(infoView.getContext(), exception);
        }
    }
}
