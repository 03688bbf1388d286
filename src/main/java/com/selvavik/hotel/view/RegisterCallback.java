package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

/**
 * Hides the loading view; on a non-1 stat or a failed request it restores the send-code button and
 * shows the message.
 */
final class RegisterCallback implements TaskResultCallback
{
	RegisterCallback(UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		BaseModel baseModel = (BaseModel) result;
		activity.netContainer.hide();
		if (baseModel != null)
		{
			// Stat 1 leaves the screen as it is and only hides the loading view.
			if (baseModel.getStat() != 1)
			{
				activity.stopCountdown();
				ToastUtils.showToast(activity, baseModel.getMsg());
			}
		}
		else
		{
			activity.stopCountdown();
			ExceptionMessages.getErrorMessage(activity, e);
		}
	}

	final UserRegisterActivity activity;
}
