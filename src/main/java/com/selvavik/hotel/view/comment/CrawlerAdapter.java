/*
 * Binds CommentCrawler items to rows showing content, average score, nickname and date. A
 * CrawlerViewHolder in each row's tag avoids repeated view lookups. addCrawlers appends a later
 * page into the same list before refreshing, and CommentLoadHandler creates this adapter on the
 * first crawler page and appends to it afterwards.
 */
package com.selvavik.hotel.view.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.CommentCrawler;
import com.selvavik.hotel.utility.DateUtil;
import com.yibai.hotel.view.R;

import java.util.List;

final class CrawlerAdapter extends BaseAdapter
{
    final CommentActivity activity;

    /**
     * This is the same list object the caller passed in, so addCrawlers grows it in place.
     */
    private List<CommentCrawler> crawlers;

    public CrawlerAdapter(CommentActivity activity1, List list)
    {
        super();
        activity = activity1;
        crawlers = list;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as zero rows.
        return crawlers == null || crawlers.size() <= 0 ? 0 : crawlers.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return crawlers == null || i >= crawlers.size() ? null : crawlers.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A row is inflated only when none is recycled, and the holder is stored in its tag.
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.comment_crawler_list_item, null);
            CrawlerViewHolder crawlerviewholder = new CrawlerViewHolder(this);
            crawlerviewholder.contentText = (TextView)view.findViewById(R.id.txt_content);
            crawlerviewholder.averageText = (TextView)view.findViewById(R.id.txt_average);
            crawlerviewholder.nameText = (TextView)view.findViewById(R.id.txt_name);
            crawlerviewholder.dateText = (TextView)view.findViewById(R.id.txt_date);
            view.setTag(crawlerviewholder);
        }
        CrawlerViewHolder crawlerviewholder1 = (CrawlerViewHolder)view.getTag();
        Object obj = getItem(i);
        // All four text views are overwritten on every bind, so a recycled row keeps nothing from
        // its previous item.
        if (obj != null)
        {
            CommentCrawler commentcrawler = (CommentCrawler)obj;
            crawlerviewholder1.contentText.setText(commentcrawler.getContent());
            crawlerviewholder1.averageText.setText((new StringBuilder("\u8BC4\u5206: ")).append(commentcrawler.getAver_score()).toString());
            crawlerviewholder1.nameText.setText((new StringBuilder("\u6765\u81EA: ")).append(commentcrawler.getNickname()).toString());
            // The created time is parsed and reformatted to yyyy-MM-dd. Handling of an empty or
            // malformed value rests with DateUtil.
            crawlerviewholder1.dateText.setText(DateUtil.formatDate(DateUtil.parseDateTime(commentcrawler.getCreated_time()), "yyyy-MM-dd"));
        }
        return view;
    }

    public final void addCrawlers(List<CommentCrawler> list)
    {
        // With a null list the added crawlers are dropped, though a refresh is still signalled.
        if (crawlers != null)
        {
            crawlers.addAll(list);
        }
        notifyDataSetChanged();
    }
}
