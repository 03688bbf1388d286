/*
 * Applies a MainNotice result to the search-condition screen. When the picture list changed, it
 * builds a new SlogonAdapter and starts the what=1 rotation loop. It also rebuilds a row of
 * indicator dots, attaches SearchConditionPageListener to keep them in step with the pager, and
 * marks the first dot selected. A null result leaves everything as it was.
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

final class SearchConditionNoticeCallback implements TaskResultCallback
{
    final MySearchConditionActivity activity;
    
    SearchConditionNoticeCallback(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception exception)
    {
        MainNotice data = (MainNotice) result;
        if (data != null)
        {
            // An equal picture list keeps the current adapter and dots. A null list on either side
            // forces a rebuild.
            if (activity.slogonAdapter == null || activity.slogonAdapter.pics == null || data == null
                    || data.hpPics == null || !activity.slogonAdapter.pics.equals(data.hpPics))
            {
                activity.slogonAdapter = new SlogonAdapter(activity.getActivity());
                activity.slogonAdapter.setPics(data.hpPics);
                activity.sloganPager.setAdapter(activity.slogonAdapter);
                // Clearing the queued message first keeps a single rotation loop across repeated
                // results.
                if (activity.slogonAdapter.getCount() > 1)
                {
                    activity.handler.removeMessages(1);
                    activity.handler.sendEmptyMessageDelayed(1, ROTATE_DELAY);
                }
                // The old dots are cleared on every rebuild, even when the new list is empty.
                activity.indicatorGroup.removeAllViews();
                int size = data.hpPics == null ? 0 : data.hpPics.size();
                if (size > 0)
                {
                    // one indicator dot per picture
                    activity.indicatorViews = new ArrayList<>();
                    // Each dot is a square one fourteenth of the screen width, using integer
                    // division; for example, 1080 px gives 77 px. The margins are 2 raw pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.displayMetrics.widthPixels / 14,
                            activity.displayMetrics.widthPixels / 14);
                    params.setMargins(2, 2, 2, 2);
                    // Dots are appended to indicatorLayout after earlier ones were removed.
                    for (int i = 0; i < size; i++)
                    {
                        ImageView dot = new ImageView(activity.getActivity());
                        dot.setImageResource(R.drawable.inn_funnel_price_nor);
                        dot.setScaleType(ImageView.ScaleType.CENTER);
                        activity.indicatorViews.add(dot);
                        activity.indicatorGroup.addView(dot, params);
                    }
                    // The listener is attached only after indicatorViews holds a dot for each
                    // page, since it indexes that list by page position.
                    activity.sloganPager.setOnPageChangeListener(new SearchConditionPageListener(activity));
                    // The first dot starts selected to match the first page.
                    activity.indicatorViews.get(0).setImageResource(R.drawable.inn_funnel_price_sel);
                }
            }
        }
    }
    
    private static final int ROTATE_DELAY = 5000;
}
