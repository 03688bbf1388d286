/*
 * Builds the "More" screen from one background load: onCreate hides the content behind the
 * progress bar and starts MoreLoadTask, and onResult rebuilds itemGroup from the reply. The update
 * row, and in debug mode the debug row, are added whether the load succeeded or failed. onResult
 * passes the tips text to the handler as message 0. feedbackItem keeps the feedback row so that
 * refreshFeedbackItem can redraw its badge later.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.protocol.model.MoreBean;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.InnTextItem;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

import java.util.List;

/**
 * 「更多」: the /userhome/v1/userabout items in their groups, then the version check and, in debug
 * mode, the debug page. A failed load shows the reason in retryTips, which reloads on a tap.
 */
public class MoreActivity extends InnActivity implements TaskResultCallback
{
    @InjectView(id = R.id.titlebar)
    TitleBar titleBar;
    @InjectView(id = R.id.content_view)
    View contentLayout;
    @InjectView(id = R.id.itemviewgroup)
    LinearLayout itemGroup;
    @InjectView(id = R.id.progressBar)
    View progressBar;
    @InjectView(id = R.id.errorInfo)
    TextView retryTips;

    /**
     * Receives message what 0, whose obj is the tips string, each time onResult has finished
     * building the rows.
     */
    Handler handler = new MoreLoadingHandler(this);
    /**
     * The "feedback" row, whose badge follows the customer service pull count.
     */
    InnTextItem feedbackItem;

    @Override
    protected final String getPageName()
    {
        return "more";
    }

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, MoreActivity.class));
        // Runs after startActivity so the slide applies to the activity being opened.
        ActivityTransition.slideInFromLeftIfActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);
        titleBar.setCenterText("更多");
        titleBar.setLeftClickListener(new MoreBackClickListener(this));
        retryTips.setOnClickListener(new MoreRetryClickListener(this));
        // The content stays hidden and the progress bar stays visible until the first result
        // arrives.
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    final void loadData()
    {
        MoreLoadTask task = new MoreLoadTask(this, this, "正在加载...");
        // No dialog: the progress bar set up in onCreate stands in for it.
        task.setShowDialog(false);
        task.addResultCallback(this);
        TaskExecutor.getInstance();
        TaskExecutor.execute(task);
    }

    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception exception)
    {
        MoreBean bean = (MoreBean) result;
        String tips = "";
        // Cleared first, so a reload after a retry replaces the rows instead of adding a second
        // copy of them.
        itemGroup.removeAllViews();
        // Rows come only from a reply with stat 1 and a result; a null reply (the task failed) or
        // any other stat leads to the error branch.
        if (bean != null && bean.getStat() == 1 && bean.result != null)
        {
            // One block of rows per group, with a divider between groups.
            List<List<MoreBean.MoreResult.MoreItems>> groups = bean.result.items;
            for (int g = 0; g < GeneralUtil.sizeOf(groups); g++)
            {
                List<MoreBean.MoreResult.MoreItems> group = groups.get(g);
                for (int i = 0; i < GeneralUtil.sizeOf(group); i++)
                {
                    MoreBean.MoreResult.MoreItems item = group.get(i);
                    InnTextItem row = addRow(item.name, new MoreItemClickListener(this, item));
                    row.setIcon(item.logo);
                    if (TextUtils.equals(item.type, "feedback"))
                    {
                        // If several items have type "feedback", the last one becomes the badge
                        // row.
                        feedbackItem = row;
                    }
                }
                // A divider follows every group, including the last one, so it also separates the
                // groups from the update row.
                itemGroup.addView(ViewUtils.createDivider(this));
            }
            // The badge is drawn as soon as the rows exist, instead of waiting for the next pull
            // update.
            refreshFeedbackItem();
        }
        else
        {
            // A reply that came back but failed shows its own msg, while a null reply shows the
            // exception's message; either way the text becomes, for example, "<reason> 点击重试".
            tips = bean != null ? bean.getMsg() : ExceptionMessages.getErrorMessageSilently(this, exception);
            tips = tips + " 点击重试";
        }
        // Added on both branches, after the groups or alone, so the version check is always
        // reachable.
        InnTextItem versionRow = addRow("检查更新", new MoreVersionCheckClickListener(this));
        versionRow.setRightText(AppConfig.versionName);
        if (AppConfig.debugMode)
        {
            addRow("调试", new MoreDebugClickListener(this));
        }
        // tips is empty only on success, so retryTips appears only after a failure.
        retryTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        Message.obtain(handler, 0, tips).sendToTarget();
    }

    private InnTextItem addRow(String name, View.OnClickListener listener)
    {
        InnTextItem row = new InnTextItem(this);
        row.setText(name);
        row.setOnClickListener(listener);
        itemGroup.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Redraws the feedback row's badge from the customer service pull count.
     */
    final void refreshFeedbackItem()
    {
        // Null until a load has produced a "feedback" row; in that case there is nothing to draw.
        if (feedbackItem != null)
        {
            PullModel model = PullManager.getInstance().getItem("customservice");
            // A missing pull entry or a count of 0 clears the badge; a count of 3 shows "3".
            feedbackItem.setAngleText(model != null && model.getCount() > 0 ? String.valueOf(model.getCount()) : "");
        }
    }
}
