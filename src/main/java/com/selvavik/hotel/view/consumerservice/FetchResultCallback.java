/*
 * Handles each poll result on behalf of the activity. A stat of 1 advances and persists the
 * timeline. It then either appends the new messages, scrolls down and reports them with
 * MsgStatusTask, whose callback schedules the next poll, or, when there are no messages, shows a
 * greeting in an empty list and schedules the next poll itself. Any other stat shows the server's
 * message as a toast, and a null result is ignored; in both cases no next poll is scheduled here.
 */
package com.selvavik.hotel.view.consumerservice;

import android.text.TextUtils;

import com.selvavik.hotel.model.ConsumerServiceMsgList;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.List;
import java.util.UUID;

final class FetchResultCallback implements TaskResultCallback
{
    final ConsumerServiceActivity activity;

    FetchResultCallback(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void onResult(Object paramObject, DialogAsyncTask paramDialogAsyncTask, Exception paramException)
    {
        ConsumerServiceMsgList serviceMsgList = (ConsumerServiceMsgList) paramObject;
        if (serviceMsgList != null)
        {
            if (serviceMsgList.getStat() == 1)
            {
                String textTimeLine = serviceMsgList.getTimeline();

                // The stored cursor only changes for a non-empty value that differs from the
                // current one, which avoids needless preference writes.
                if (!TextUtils.isEmpty(textTimeLine) && !textTimeLine.equals(activity.timeline))
                {
                    activity.timeline = textTimeLine;
                    UserPrefs.saveSetting(activity, "FIELD_TIMELINE", activity.timeline);
                }

                List<ConsumerServiceMsgModel> serviceMsgLists = serviceMsgList.getMsgs();

                if (serviceMsgLists != null && !serviceMsgLists.isEmpty())
                {
                    // Ids are joined with a trailing comma; for example, two messages give a,b,.
                    StringBuilder msgIds = new StringBuilder();

                    for (ConsumerServiceMsgModel consumerServiceMsgModel : serviceMsgLists)
                    {
                        activity.adapter.add(consumerServiceMsgModel);
                        msgIds.append(consumerServiceMsgModel.getMsgid()).append(",");
                    }

                    activity.scrollPosition = activity.adapter.getCount() - 1;
                    activity.scrollToBottom();

                    String ids = msgIds.toString();

                    // Always non-empty here, since each message in the non-empty list adds at
                    // least a comma.
                    if (!"".equals(ids))
                    {
                        // 提交读取状态
                        MsgStatusTask task = new MsgStatusTask(activity, ids, 0);
                        task.setShowDialog(false);
                        // The next poll is scheduled by UploadResultCallback after this request
                        // finishes, so a new fetch does not start while the status update is
                        // pending.
                        task.addResultCallback(new UploadResultCallback(this));
                        TaskExecutor.getInstance().execute(task);
                    }
                }
                else
                {
                    // The greeting is added only to the adapter, not to the local store, and only
                    // while the list has no rows.
                    if (activity.adapter.isEmpty())
                    {
                        ConsumerServiceMsgModel newMsgModel = new ConsumerServiceMsgModel("text", "您好，有问题请在这里反馈");
                        newMsgModel.setSendTime(DateUtil.nowDateTime());
                        newMsgModel.setIsReaded(1);
                        newMsgModel.setMsgid(UUID.randomUUID().toString());
                        activity.adapter.add(newMsgModel);
                        activity.scrollPosition = activity.adapter.getCount() - 1;
                        activity.scrollToBottom();
                    }

                    if (!activity.paused)
                    {
                        // Ten-second gap before the next fetch. It is skipped while paused, and
                        // onResume restarts polling.
                        activity.handler.postDelayed(activity.pollTask, 10000L);
                    }
                }
            }
            else
            {
                ToastUtils.makeToast(activity, serviceMsgList.getMsg(), ToastUtils.durationShort).show();
            }
        }
    }

}
