/*
 * Title-bar back handler for the photo viewer; each click calls the activity's goBack.
 */
package com.selvavik.hotel.view.consumerservice;

import android.view.View;

final class PhotoBackClickListener implements View.OnClickListener
{
    final ConsumerServicePhotoActivity activity;

    PhotoBackClickListener(ConsumerServicePhotoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView)
    {
        activity.goBack();
    }
}
