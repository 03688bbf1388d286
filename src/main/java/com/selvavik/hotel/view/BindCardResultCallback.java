/*
 * Finishes card binding from a HotelCard result. Stat 1 posts a BindCardEvent with the card id and
 * sends the fragment back. Any other stat shows the card's message.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.event.BindCardEvent;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 发起会员卡绑定接口之后的回调
 */
final class BindCardResultCallback implements TaskResultCallback {

  final BindCardListener parent;

  BindCardResultCallback(BindCardListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(Object result, DialogAsyncTask task,
      Exception ex) {
    HotelCard card = (HotelCard) result;
    if (card != null) {
      if (card.getStat() == 1) {
        EventBus.getDefault().post(new BindCardEvent(parent.cardId));
        parent.fragment.goBack();
      } else {
        ToastUtils.showToast(parent.fragment.getActivity(), card.getMsg());
      }
    } else {
      // A null result means the task failed, so the exception is turned into an error message for
      // the activity.
      ExceptionMessages.getErrorMessage(parent.fragment.getActivity(),
          ex);
    }
  }
}
