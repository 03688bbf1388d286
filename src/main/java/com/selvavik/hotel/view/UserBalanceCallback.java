/*
 * Applies a wallet balance result to the balance screen and always ends the pull-to-refresh, as
 * success only when stat is 1. On success it stores and shows the new balance and posts
 * BalanceChangedEvent when the amount changed. On any failure, showError decides whether the
 * message fills the page or appears more lightly.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.event.BalanceChangedEvent;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.UserBalance;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;
import de.greenrobot.event.EventBus;

final class UserBalanceCallback implements TaskResultCallback
{
    final UserBalanceActivity activity;
    final boolean showError;
    
    UserBalanceCallback(UserBalanceActivity activity, boolean showError)
    {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception exception)
    {
        UserBalance balance = (UserBalance) result;
        if (balance != null)
        {
            if (balance.getStat() == 1)
            {
                activity.refreshView.onRefreshComplete(true);
                // No event is posted on the first load, while userBalance is still null. After
                // that, for example, "10.00" followed by "12.50" posts one event. TextUtils.equals
                // also treats two nulls as equal.
                if (activity.userBalance != null
                        && !TextUtils.equals(activity.userBalance.balance, balance.balance))
                {
                    EventBus.getDefault().post(new BalanceChangedEvent());
                }
                // The new balance is stored only after the comparison, which needs the old value.
                activity.userBalance = balance;
                activity.showContent();
                UserBalanceActivity.showBalance(activity);
            }
            else
            {
                activity.refreshView.onRefreshComplete(false);
                // A server message goes to the page's error view when showError is true, and
                // otherwise to a toast.
                if (showError)
                {
                    activity.showErrorMessage(balance.getMsg());
                }
                else
                {
                    ToastUtils.showToast(activity, balance.getMsg());
                }
            }
        }
        else
        {
            activity.refreshView.onRefreshComplete(false);
            if (showError)
            {
                activity.showErrorMessage(ExceptionMessages.getErrorMessageSilently(activity, exception));
            }
            else
            {
                // Without showError, the exception is handed to ExceptionMessages.getErrorMessage
                // instead of filling the page.
                ExceptionMessages.getErrorMessage(activity, exception);
            }
        }
    }
    
}
