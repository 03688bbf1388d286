/*
 * Handles the result of loading a hotel's crop list. A response with stat 1 goes to
 * activity.showStarCropList, and any other stat shows the response message as a toast. A null
 * result hands the exception to ExceptionMessages.getErrorMessage.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class CropListCallback implements TaskResultCallback {

    final HotelDetailActivity activity;

    CropListCallback(HotelDetailActivity hotelDetailActivity) {
        activity = hotelDetailActivity;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask dialogTask, Exception exception) {
        StarHotelCropList response = (StarHotelCropList) result;
        if (response != null) {
            // Only stat 1 counts as success; every other value is treated as a business failure.
            if (response.getStat() == 1) {
                activity.showStarCropList(response);
            } else {
                // 业务失败。弹出Toast提示用户
                ToastUtils.showToast(activity, response.getMsg());
            }
        } else {
            // 网络出错。弹出Toast提示用户
            ExceptionMessages.getErrorMessage(activity, exception);
        }
    }

}
