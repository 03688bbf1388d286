/*
 * Applies a balance detail result. When stat is 1 it stores the detail, shows the content and
 * renders it through showDetail. Any other stat shows the server message as the page error, and a
 * null result shows the exception's message there.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.UserBalanceDetail;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

final class UserBalanceDetailCallback implements TaskResultCallback
{
    final UserBalanceDetailActivity activity;
    
    UserBalanceDetailCallback(UserBalanceDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception exception)
    {
        UserBalanceDetail balance = (UserBalanceDetail) result;
        if (balance != null)
        {
            if (balance.getStat() == 1)
            {
                activity.balanceDetail = balance;
                activity.showContent();
                UserBalanceDetailActivity.showDetail(activity);
            }
            else
            {
                activity.showErrorMessage(balance.getMsg());
            }
        }
        else
        {
            activity.showErrorMessage(ExceptionMessages.getErrorMessageSilently(activity, exception));
        }
    }
}
