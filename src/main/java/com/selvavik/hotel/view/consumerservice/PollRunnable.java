/*
 * One poll step: starts a silent FetchMsgTask from the current timeline with the activity's result
 * and background callbacks, which decide whether the next poll is scheduled.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.task.TaskExecutor;

final class PollRunnable implements Runnable
{
    final ConsumerServiceActivity activity;

    PollRunnable(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void run()
    {
        // 轮询读取timeline之后的新信息，并更新timeline
        FetchMsgTask task = new FetchMsgTask(activity, activity.timeline);
        task.setShowDialog(false);
        task.addResultCallback(activity.pollCallback);
        task.addBackgroundCallback(activity.saveCallback);
        TaskExecutor.getInstance().execute(task);
    }

}
