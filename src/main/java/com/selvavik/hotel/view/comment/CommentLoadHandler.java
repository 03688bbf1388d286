/*
 * Handler that applies a loaded page of comments to CommentActivity's list and updates the status
 * text, the list view's state tag and the pull-to-refresh header. For a non-negative what, it
 * binds, rebinds or appends the CommentInfo according to arg1, then sets the state from the page
 * size. After that an empty list adapter overrides the state, the progress bar is hidden, and arg1
 * values 2 and 6 complete the refresh.
 */
package com.selvavik.hotel.view.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.model.CommentCrawler;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.model.CommentSummar;
import com.selvavik.hotel.widget.PullToRefreshListView;

import java.util.Date;
import java.util.List;

final class CommentLoadHandler extends Handler
{
    final CommentActivity activity;

    final com.b.a.a.a_2 adapter;

    /**
     * Fixed at 20, the same page size LoadCommentsTask requests.
     */
    final int pageSize;

    final PullToRefreshListView listView;

    final TextView statusText;

    final ProgressBar progressBar;

    CommentLoadHandler(CommentActivity activity1, com.b.a.a.a_2 adapter1, int i, PullToRefreshListView pulltorefreshlistview, TextView textview, ProgressBar progressbar)
    {
        super();
        activity = activity1;
        adapter = adapter1;
        pageSize = 20;
        listView = pulltorefreshlistview;
        statusText = textview;
        progressBar = progressbar;
    }

    // what holds the size of the loaded page, -1 on error; arg1 holds the load mode. The list
    // adapter is read from the activity, because a refresh (mode 2) replaces it.
    @Override
    public final void handleMessage(Message message)
    {
        if (message.what >= 0)
        {
            CommentInfo commentinfo = (CommentInfo)message.obj;
            switch (message.arg1)
            {
            case 1: // '\001'
                activity.bindCommentInfo(commentinfo);
                break;

            case 2: // '\002'
                activity.rebindCommentInfo(commentinfo);
                break;

            case 3: // '\003'
                // Summaries are appended only through an existing summaryAdapter. Without one,
                // crawlers are appended only when a crawlerAdapter already exists.
                if (activity.summaryAdapter != null)
                {
                    java.util.List<CommentSummar> list = commentinfo.getSummars();
                    if (list != null && list.size() > 0)
                    {
                        activity.summaryAdapter.addItems(list);
                    }
                    java.util.List<CommentCrawler> list1 = commentinfo.getCrawlers();
                    if (list1 != null && list1.size() > 0)
                    {
                        if (activity.crawlerAdapter != null)
                        {
                            activity.crawlerAdapter.addCrawlers(list1);
                        } else
                        {
                            // The first crawler page creates a CrawlerAdapter and keeps it on the
                            // activity so later pages append to it. It then passes the adapter to
                            // listAdapter.a and refreshes.
                            CrawlerAdapter crawleradapter = new CrawlerAdapter(activity, list1);
                            activity.crawlerAdapter = crawleradapter;
                            activity.listAdapter.a(crawleradapter);
                            activity.listAdapter.notifyDataSetChanged();
                        }
                    }
                } else
                if (activity.crawlerAdapter != null)
                {
                    java.util.List<CommentCrawler> list2 = commentinfo.getCrawlers();
                    if (list2 != null && list2.size() > 0)
                    {
                        activity.crawlerAdapter.addCrawlers(list2);
                    }
                }
                break;

            default:
                break;
            }
            // For example, a page of 12 items (below 20) sets tag 3 and one status text, while
            // exactly 20 sets tag 1 and another. A count above 20 changes neither.
            if (message.what < pageSize)
            {
                listView.setTag(Integer.valueOf(3));
                activity.listAdapter.notifyDataSetChanged();
                statusText.setText("\u5DF2\u52A0\u8F7D\u5168\u90E8");
            } else
            if (message.what == pageSize)
            {
                listView.setTag(Integer.valueOf(1));
                activity.listAdapter.notifyDataSetChanged();
                statusText.setText("\u52A0\u8F7D\u66F4\u591A");
            }
        } else
        if (message.what == -1)
        {
            // An error sets the same tag 1 that a full page sets, with its own status text.
            // Negative values other than -1 change nothing in this branch.
            listView.setTag(Integer.valueOf(1));
            statusText.setText("\u52A0\u8F7D\u6570\u636E\u51FA\u9519");
        }
        // Checked after every message: an empty list adapter overrides the state with tag 4 and
        // its own text, even right after an error.
        if (activity.listAdapter.getCount() == 0)
        {
            listView.setTag(Integer.valueOf(4));
            statusText.setText("\u6682\u65E0\u6570\u636E");
        }
        // The progress bar is hidden for every message, successful or not.
        progressBar.setVisibility(View.GONE);
        // arg1 2 completes the pull-to-refresh with the current local time from
        // Date.toLocaleString; arg1 6 completes it with a fixed text. Both scroll back to the top.
        if (message.arg1 == 2)
        {
            listView.onRefreshComplete((new StringBuilder("\u6700\u8FD1\u66F4\u65B0\uFF1A")).append((new Date()).toLocaleString()).toString());
            listView.setSelection(0);
        } else
        if (message.arg1 == 6)
        {
            listView.onRefreshComplete("\u66F4\u65B0\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC");
            listView.setSelection(0);
        }
    }
}
