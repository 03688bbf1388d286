/*
 * Handles the result of uploading crop bindings from the dialog. On stat 1 it broadcasts the
 * dialog's edited crops on the default EventBus and then closes the dialog. Any other stat shows
 * the server message, and a null result passes the exception to ExceptionMessages.getErrorMessage;
 * in both of these cases the dialog stays open.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.event.BrandEvent;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.StarHotelCropList;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

final class CropSaveCallback implements TaskResultCallback {
    final StarHotelCropDialog dialog;

    CropSaveCallback(StarHotelCropDialog starHotelCropDialog) {
        dialog = starHotelCropDialog;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask dialogTask, Exception exception) {
        StarHotelCropList response = (StarHotelCropList) result;
        if (response != null) {
            if (response.getStat() == 1) {
                // 更改绑定数据
                BrandEvent event = new BrandEvent();
                // The event carries the dialog's editedCrops object itself, with enabled set to
                // true.
                event.cropList = dialog.editedCrops;
                event.enabled = true;
                EventBus.getDefault().post(event);
                // 关闭本dialog
                dialog.dismiss();
            } else {
                // 业务失败。弹出Toast提示用户
                ToastUtils.showToast(dialog.getContext(), response.getMsg());
            }
        } else {
            // 网络出错。弹出Toast提示用户
            ExceptionMessages.getErrorMessage(dialog.getContext(), exception);
        }
    }

}
