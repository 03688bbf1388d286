/*
 * Completion hook for a task's FutureTask; it makes sure a result reaches the main thread even
 * when the callable never ran.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.utility.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
    final BaseTask task; //需要执行的任务

    TaskFuture(final BaseTask task, final Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected final void done() { //任务结束（完成或取消）时回调
        try {
            Object result = get();
            if (!task.taskInvoked.get()) {  //任务未被调用时由此投递结果
                task.deliverResult(result);
            }
        } catch (final InterruptedException e) {
            Logger.error("BaseTask", e.toString());
        } catch (final ExecutionException e) {
            // A failure inside doInBackground is rethrown with its cause instead of being
            // delivered.
            throw new RuntimeException(
                    "An error occured while executing doTask()", e.getCause());
        } catch (final CancellationException e) { //任务被cancel就跳到这里了
            if (!task.taskInvoked.get()) {
                task.deliverResult(null);
            }
        } catch (final Throwable t) {
            throw new RuntimeException(
                    "An error occured while executing doInBackground()", t);
        }
    }
}
