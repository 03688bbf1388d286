/*
 * Finishes a member card bind by updating the screen that started it, reached through the owning
 * MemberCardBindCallback. A result with stat 1 sets bindSucceeded on the activity and then,
 * depending on its mode, either drops the card from the to-bind list or marks it bound and hands
 * it to the member card screen. Any other stat shows the server message, and a null result is
 * passed to ExceptionMessages.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class MemberCardBindResultCallback implements TaskResultCallback
{
    final MemberCardBindCallback owner;
    
    MemberCardBindResultCallback(MemberCardBindCallback owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception error)
    {
        HotelCard card = (HotelCard)result;
        if (card != null)
        {
            if (card.getStat() == 1)
            {
                // 绑定成功
                owner.activity.bindSucceeded = true;
                
                // Any mode other than 1 casts the host activity to MemberCardActivity, which
                // throws ClassCastException if the host is a different type.
                if (1 == owner.activity.mode)
                {
                    // 从待绑定列表中移除该会员卡
                    owner.activity.cards.remove(owner.card);
                    if (owner.activity.adapter != null)
                    {
                        owner.activity.adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // 标记为已绑定，交给会员卡页面处理
                    card.setBind(true);
                    ((MemberCardActivity)(owner.activity.getActivity())).handleCardSelected(card, true);
                }
            }
            else
            {
                // 绑定失败
                ToastUtils.showToast(owner.activity.getActivity(), card.getMsg());
            }
        }
        else
        {
            ExceptionMessages.getErrorMessage(owner.activity.getActivity(), error);
        }
    }
    
}
