/*
 * Background body of every BaseTask, run through the task's FutureTask.
 */
package com.selvavik.hotel.task;

import android.os.Process;

import java.util.concurrent.Callable;

final class WorkerCallable implements Callable {
    final BaseTask task;  //需要执行的任务

    WorkerCallable(BaseTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        // Reset before posting so the wait below cannot see a flag left from an earlier run.
        task.postExecuted.set(false);
        BaseTask.mainHandler.obtainMessage(ResultHandler.MESSAGE_PRE_EXECUTE, this.task).sendToTarget(); //发送消息，执行onPreExecute方法
        task.taskInvoked.set(true); //标记任务已被调用
        task.status = 1;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (!task.postExecuted.get()) ;//等待onPreExecute执行完毕 （可能为UI的钩子函数）
        return task.deliverResult(task.runTask()); //在runTask相当于doInBackground
    }
}
