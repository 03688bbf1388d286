/*
 * Runs task callbacks on the looper it is given, which BaseTask sets to the main looper, choosing
 * the work by message code.
 */
package com.selvavik.hotel.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler {
    public static final int MESSAGE_POST_RESULT = 0x1;
    public static final int MESSAGE_PRE_EXECUTE = 0x0;

    public ResultHandler(final Looper looper) {
        super(looper);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case MESSAGE_PRE_EXECUTE:
                // postExecuted is set only after onPreExecute returns, and that releases the
                // worker waiting in WorkerCallable.call.
                BaseTask task = (BaseTask) msg.obj;
                task.onPreExecute();
                task.postExecuted.set(true);
                break;
            case MESSAGE_POST_RESULT:
                TaskResult result = (TaskResult) msg.obj;
                // A cancelled task gets onCancelled instead of onPostExecute, whatever data
                // arrived; status becomes 2 in both cases.
                if (((TaskResult) result).task.future.isCancelled()) {  //查询任务是否被cancel
                    ((TaskResult) result).task.onCancelled();
                } else {
                    ((TaskResult) result).task.onPostExecute(((TaskResult) result).data); //将结果返回，同时执行onPostExecute方法
                }
                ((TaskResult) result).task.status = 2;
                break;
        }
    }
}
