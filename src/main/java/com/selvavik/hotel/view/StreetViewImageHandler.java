/*
 * Shows the Bitmap carried in each message's obj on the activity's imageView. The handler is tied
 * to the looper of the thread that creates it.
 */
package com.selvavik.hotel.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class StreetViewImageHandler extends Handler 
{
    final StreetViewActivity activity;
    
    StreetViewImageHandler(StreetViewActivity activity)
    {
        super();
        this.activity = activity;
    }

	public void handleMessage(Message msg) 
	{
		Bitmap bitmap = (Bitmap) msg.obj;
		activity.imageView.setImageBitmap(bitmap);
	}
};
