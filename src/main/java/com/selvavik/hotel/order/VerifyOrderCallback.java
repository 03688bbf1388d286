/*
 * Handles the result of the order query for RoomOrderVerifier. Stat 1 copies the verify info into
 * the order and opens the confirmation screen; stat 3 does nothing. Any other stat shows the
 * server message, or a default text when that is empty, as a short toast. A null result logs the
 * exception and shows its error message.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtils;

final class VerifyOrderCallback
  implements TaskResultCallback
{
  final RoomOrderVerifier verifier;

  VerifyOrderCallback(RoomOrderVerifier paramRoomOrderVerifier)
  {
    this.verifier = paramRoomOrderVerifier;
  }

  @Override
  public final void onResult(Object paramObject, DialogAsyncTask paramDialogAsyncTask, Exception paramException)
  {
    OrderVerifyInfo localOrderVerifyInfo = (OrderVerifyInfo)paramObject;
    if (localOrderVerifyInfo != null)
    {
      if (localOrderVerifyInfo.getStat() == 1)
      {
        OrderDataHelper.applyVerifyInfo(this.verifier.order, localOrderVerifyInfo);
        OrderConfirmActivity.startWithVerifiedOrder(this.verifier.activity, this.verifier.order, this.verifier.hotel, localOrderVerifyInfo);
      }
      else if (localOrderVerifyInfo.getStat() != 3)
      {
        String str1 = localOrderVerifyInfo.getMsg();
        String str2 = "验证订单失败~";
        // An empty server message falls back to the default text.
        if (!TextUtils.isEmpty(str1))
          str2 = str1;
        ToastUtils.makeToast(this.verifier.activity, str2, ToastUtils.durationShort).show();
      }
    }
    else
    {
      Logger.debug("verifyOrderCompleter", String.valueOf(paramException));
      ExceptionMessages.getErrorMessage(this.verifier.activity, paramException);
    }
  }
}
