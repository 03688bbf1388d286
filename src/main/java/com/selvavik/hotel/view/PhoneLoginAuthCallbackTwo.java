/*
 * Handles the result of a phone login authentication task for PhoneLoginCommitActivity. When stat
 * is 1 and the token is non-empty, it posts a LoginSuccessEvent and closes the screen; stat 1 with
 * no token does nothing. Any other stat shows the server message, and a null result hands the
 * exception to ExceptionMessages.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class PhoneLoginAuthCallbackTwo implements TaskResultCallback
{
    final PhoneLoginCommitActivity activity;
    
    PhoneLoginAuthCallbackTwo(PhoneLoginCommitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object ret, DialogAsyncTask task, Exception e)
    {
        // Only a UserAuthResult or null is accepted; any other type throws ClassCastException.
        UserAuthResult result = (UserAuthResult)ret;
        if (result != null)
        {
            if (1 == result.getStat())
            {
                if (!TextUtils.isEmpty(result.getToken()))
                {
                    // 登陆成功后关闭本界面
                    EventBus.getDefault().post(new LoginSuccessEvent(true));
                    // The screen closes only after the event is posted, so subscribers are told
                    // while it still exists.
                    activity.finish();
                }
            }
            else
            {
                // 验证失败，提示原因
                ToastUtils.showToast(activity, result.getMsg());
            }
        }
        else
        {
            // A null result means the request failed, and e explains why.
            ExceptionMessages.getErrorMessage(activity, e);
        }
    }
}
