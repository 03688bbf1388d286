/*
 * Caches the four text views of a crawler row so CrawlerAdapter can rebind recycled rows without
 * searching the layout again.
 */
package com.selvavik.hotel.view.comment;

import android.widget.TextView;

public final class CrawlerViewHolder
{
    public TextView contentText;

    public TextView averageText;

    public TextView nameText;

    public TextView dateText;

    final CrawlerAdapter outer;

    public CrawlerViewHolder(CrawlerAdapter crawleradapter)
    {
        outer = crawleradapter;
    }
}
