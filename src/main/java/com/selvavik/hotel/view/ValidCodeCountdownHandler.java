/*
 * Drives the send-code countdown. Message 0 disables the button, shows countdownSeconds in the
 * resend text and then decrements it. Message 1 re-enables the button, restores its label and
 * shuts down the countdown executor.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

import com.yibai.hotel.view.R;

final class ValidCodeCountdownHandler extends Handler
{
	ValidCodeCountdownHandler(UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0: 
	        activity.sendCodeButton.setEnabled(false);
	        Object[] formatArgs = new Object[1];
	        formatArgs[0] = Integer.valueOf(activity.countdownSeconds);
	        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.normal_textcolor));
	        activity.sendCodeButton.setText(String.format(activity.getString(R.string.send_repeat_validCode, formatArgs)));
	        // The decrement comes after the display, so a count that starts at 60 shows 60 first.
	        activity.countdownSeconds--;
	        break;
        
        case 1: 
	        activity.sendCodeButton.setEnabled(true);
	        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
	        activity.sendCodeButton.setText(activity.getString(R.string.send_validCode));
	        activity.countdownExecutor.shutdown();
	        break;
        }
    }
	
	final UserRegisterActivity activity;
}
