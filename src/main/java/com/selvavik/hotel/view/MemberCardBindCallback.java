/*
 * Handles the server response for a member card and, when it reports success, starts the task that
 * binds the card to the user. The bind task reuses the current task's progress dialog, and its
 * outcome goes to a MemberCardBindResultCallback that reads this object's activity and card. On
 * any other outcome the dialog is closed and the server message, if there is one, is shown.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.MemberCardTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

final class MemberCardBindCallback implements ResponseHandler
{
    final MemberCardToBindActivity activity;
    final String userId;
    final HotelCard card;
    
    MemberCardBindCallback(MemberCardToBindActivity activity, String userId, HotelCard card)
    {
        this.activity = activity;
        this.userId = userId;
        this.card = card;
    }
    
    @Override
    public final void handle(Map<String, Object> attribute, DialogAsyncTask task, int tag, String message)
    {
        // Tag 1 is the only value treated as success; every other tag takes the failure path.
        if (tag == 1)
        {
            // 发起绑定任务
            MemberCardTask req2 = new MemberCardTask(activity.getActivity(), userId, "正在绑定会员卡...");
            // The bind task is given the progress dialog that is already showing, so one dialog
            // stays in use across both requests.
            req2.setProgressDialog(task.getProgressDialog());
            req2.addResultCallback(new MemberCardBindResultCallback(MemberCardBindCallback.this));
            TaskExecutor.getInstance();
            TaskExecutor.execute(req2);
        }
        else
        {
            if (task.getProgressDialog() != null && task.getProgressDialog().isShowing())
            {
                // 关闭弹框
                task.getProgressDialog().dismiss();
            }
            
            // A null or empty message gives no toast, so the dialog just closes.
            if (!TextUtils.isEmpty(message))
            {
                ToastUtils.makeToast(activity.getActivity(), message, ToastUtils.durationShort).show();
            }
        }
    }
}
