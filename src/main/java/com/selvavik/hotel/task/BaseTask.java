/*
 * Core of the task framework. run() drives a FutureTask whose WorkerCallable posts onPreExecute to
 * the main thread, waits for it, runs doInBackground and posts the result back through
 * ResultHandler. TaskFuture covers tasks cancelled before they start. The package-private fields
 * here are shared with those classes.
 */
package com.selvavik.hotel.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseTask<Result> implements PriorityRunnable<Result> {
    private final Callable<Result> worker; //执行任务
    final FutureTask<Result> future; //获得任务结果
    final AtomicBoolean taskInvoked = new AtomicBoolean(); //任务是否已被调用，避免done中重复投递结果
    /**
     * Static and created by the first task constructed, so every task posts to one handler on the
     * main looper.
     */
    static Handler mainHandler; //主线程Handler
    int status = 0; //task执行状态：0 pending,1 running,2 finished
    private Result result; //结果
    private int priority = 0; //优先级
    AtomicBoolean postExecuted = new AtomicBoolean();  //onPreExecute是否已执行完毕

    public BaseTask() {
        if (mainHandler == null) {
            mainHandler = new ResultHandler(Looper.getMainLooper());
        }
        // The future needs the worker, and both keep a reference to this task.
        this.worker = new WorkerCallable(this);
        this.future = new TaskFuture(this, worker);
    }

    protected abstract void onPreExecute();

    protected abstract Result doInBackground(); //执行内容

    protected abstract void onPostExecute(Result result);

    protected void onCancelled() {
    }

    public final Result runTask() { //执行任务
        this.result = doInBackground();
        return this.result;
    }

    /**
     * Called on the worker thread, or from TaskFuture.done; the posted TaskResult makes
     * ResultHandler call onPostExecute or onCancelled on the main thread.
     */
    Result deliverResult(Result result) { //发送消息，完成任务
        this.result = result;
        Message message = mainHandler.obtainMessage(ResultHandler.MESSAGE_POST_RESULT, new TaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * priority starts at 0 and nothing in this class changes it.
     */
    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Passing true interrupts a running worker; a task cancelled before it starts still gets
     * onCancelled through TaskFuture.done.
     */
    public final void cancel() {
        future.cancel(true);
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public void run() {
        future.run();
    }

    public final int getStatus() {
        return status;
    }

}
