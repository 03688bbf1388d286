/*
 * Applies a MainNotice result to the scene fragment: it shows the notice and rebuilds the picture
 * pager when the picture list changed. It then starts automatic rotation by queuing message what=1
 * on the activity's handler, the same code SceneRotateHandler acts on. Results that arrive while
 * the fragment is not added are dropped.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.GeneralUtil;

final class SceneNoticeCallback implements TaskResultCallback
{
    final SceneActivity activity;
    
    SceneNoticeCallback(SceneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception exception)
    {
        MainNotice data = (MainNotice)result;
        // The views are touched only while the fragment is added. A late result after detaching
        // changes nothing.
        if(activity.isAdded())
        {

            if (data != null)
            {
                activity.noticeView.setNotice(data);
                // The adapter is kept when an equal picture list arrives again, so a repeated
                // refresh does not reset the pager. A null list on either side always forces a
                // rebuild.
                if (activity.sloganAdapter == null || activity.sloganAdapter.pics == null
                        || data == null || data.hpPics == null || !activity.sloganAdapter.pics.equals(data.hpPics))
                {
                    activity.sloganAdapter = new ScenePicAdapter(activity);
                    activity.sloganAdapter.pics = data.hpPics;
                    // A non-empty list switches the adapter to network pictures. An empty list
                    // leaves it in local mode, where getCount is 1.
                    if (GeneralUtil.sizeOf(activity.sloganAdapter.pics) > 0)
                    {
                        activity.sloganAdapter.hasNetworkPics = true;
                    }
                    else
                    {
                        activity.sloganAdapter.hasNetworkPics = false;
                    }
                    activity.sloganAdapter.notifyDataSetChanged();
                    activity.sloganPager.setAdapter(activity.sloganAdapter);
                    if (activity.sloganAdapter.getCount() > 1 && activity.isVisible())
                    {
                        // Any pending rotation message is removed first, so only one stays queued
                        // and the pages do not turn twice as fast.
                        activity.handler.removeMessages(1);
                        activity.handler.sendEmptyMessageDelayed(1, ROTATE_DELAY);
                    }
                }
            }
        }
    }
    
    /**
     * Milliseconds between page turns.
     */
    private static final int ROTATE_DELAY = 5000;
}
