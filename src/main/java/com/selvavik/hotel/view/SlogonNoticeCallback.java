/*
 * Applies the home page notice to the slogan banner. When the picture list differs from the one
 * shown, or either list is missing, it builds a new SlogonAdapter, restarts the 5000 ms rotation
 * when there is more than one picture, and recreates one indicator dot per picture with the first
 * dot on. A page change listener then keeps the dots in step with the pager. A null result or an
 * unchanged list leaves the banner as it is.
 */
package com.selvavik.hotel.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.view.adapters.SlogonAdapter;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

/**
 * 获取首页通知后更新轮播图
 */
final class SlogonNoticeCallback implements TaskResultCallback
{
    final MySearchConditionActivity activity;
    
    SlogonNoticeCallback(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 图片列表有变化时重建轮播适配器和底部指示点
     */
    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception e)
    {
        MainNotice mainNotice = (MainNotice) result;
        if (mainNotice != null)
        {
            // A rebuild happens only when equals reports a different picture list, or a list is
            // missing; otherwise the current adapter and page position are kept.
            if (activity.slogonAdapter == null
                    || activity.slogonAdapter.pics == null
                    || mainNotice == null
                    || mainNotice.hpPics == null
                    || !activity.slogonAdapter.pics.equals(mainNotice.hpPics))
            {
                activity.slogonAdapter = new SlogonAdapter(activity.getActivity());
                activity.slogonAdapter.setPics(mainNotice.hpPics);
                activity.sloganPager.setAdapter(activity.slogonAdapter);
                
                // 轮转图片
                if (activity.slogonAdapter.getCount() > 1)
                {
                    // Any queued rotation message is removed first, so a rebuild never leaves two
                    // loops running at once, which would make the pictures change twice as often.
                    activity.handler.removeMessages(1);
                    activity.handler.sendEmptyMessageDelayed(1, 5000);
                }
                
                // 底部指示点
                activity.indicatorGroup.removeAllViews();
                // hpPics may be null when the rebuild was caused by a missing list; then no dots
                // are created.
                int infosize = mainNotice.hpPics != null ? mainNotice.hpPics.size() : 0;
                if (infosize > 0)
                {
                    activity.indicatorViews = new ArrayList<ImageView>();
                    // Each dot is a square one thirty-fifth of the screen width, using integer
                    // division: a 1080 px wide screen gives 1080 / 35 = 30 px dots.
                    LinearLayout.LayoutParams imageVP = new LinearLayout.LayoutParams(activity.displayMetrics.widthPixels / 35, activity.displayMetrics.widthPixels / 35);
                    imageVP.setMargins(3, 2, 3, 2);
                    
                    for (int i = 0; i < infosize; i++)
                    {
                        ImageView tmpImageview = new ImageView(activity.getActivity());
                        tmpImageview.setImageResource(R.drawable.doc_off);
                        tmpImageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        
                        activity.indicatorViews .add(tmpImageview);
                        // Dots are added to the group after the old ones were removed.
                        activity.indicatorGroup.addView(tmpImageview, imageVP);
                    }
                    
                    // The listener is set only when there is at least one picture, after
                    // indicatorViews has been replaced, so it reads the new dots.
                    activity.sloganPager.setOnPageChangeListener(new SlogonPageChangeListener(activity));
                    // The first dot starts on, matching the new adapter's first page.
                    activity.indicatorViews.get(0).setImageResource(R.drawable.doc_on);
                }
                
            }
        }
    }
}
