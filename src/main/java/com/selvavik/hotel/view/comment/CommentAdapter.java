/*
 * Binds CommentSummar items to rows of the comment list. Each row shows the nickname, the avatar,
 * the first tag's card image with every tag placed on it, and the creation date. getView reuses a
 * CommentViewHolder kept in the row's tag, and remote images load against the activity's
 * commentList. addItems appends a later page into the same list and refreshes it, as
 * CommentLoadHandler does when more comments load.
 */
package com.selvavik.hotel.view.comment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.CommentSummar;
import com.selvavik.hotel.model.CommentTag;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.util.Iterator;
import java.util.List;

final class CommentAdapter extends BaseAdapter
{
    final CommentActivity activity;

    /**
     * This is the same list object the caller passed in, so addItems grows it in place.
     */
    private List<CommentSummar> items;

    CommentAdapter(CommentActivity activity1, List list)
    {
        super();
        activity = activity1;
        items = list;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as zero rows rather than throwing.
        return items == null || items.size() <= 0 ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Returns null for a null list or a position past the end, and getView then skips binding.
        return items == null || i >= items.size() ? null : items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A row is inflated only when none is recycled. Its holder is stored in the view's tag so
        // that later binds skip the findViewById lookups.
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.comment_item, null);
            CommentViewHolder commentviewholder = new CommentViewHolder(this);
            commentviewholder.nameText = (TextView)view.findViewById(R.id.username_tv);
            commentviewholder.timeText = (TextView)view.findViewById(R.id.time_tv);
            commentviewholder.image = (RemoteImageView)view.findViewById(R.id.header_img);
            commentviewholder.picView = (CustomTagShowingImageView)view.findViewById(R.id.pic_view);
            // markReady and startAnimation run once per inflated row, not on every bind.
            commentviewholder.picView.markReady();
            commentviewholder.picView.startAnimation();
            view.setTag(commentviewholder);
        }
        CommentViewHolder commentviewholder1 = (CommentViewHolder)view.getTag();
        // A null item leaves the row as it was and returns it unbound.
        Object obj = getItem(i);
        if (obj != null)
        {
            CommentSummar commentsummar = (CommentSummar)obj;
            commentviewholder1.nameText.setText(commentsummar.getNickname());
            // The avatar loads only when a URL is present and the activity's commentList exists.
            // Otherwise the default image is set, which also replaces an avatar left by a recycled
            // row.
            if (!TextUtils.isEmpty(commentsummar.getHeadimgurl()) && activity.commentList != null)
            {
                commentviewholder1.image.loadImage(commentsummar.getHeadimgurl(), i, activity.commentList);
            } else
            {
                commentviewholder1.image.setImageResource(R.drawable.hotel_list_default_img);
            }
            // The picture block runs only for a comment with at least one tag, and the first tag
            // supplies the image.
            java.util.List<CommentTag> list = commentsummar.getTags();
            if (list != null && list.size() > 0)
            {
                CommentTag commenttag = (CommentTag)list.get(0);
                if (commenttag != null && !TextUtils.isEmpty(commenttag.card_id) && activity.commentList != null)
                {
                    commentviewholder1.picView.loadImage(commenttag.card_id, i, activity.commentList);
                } else
                {
                    commentviewholder1.picView.setImageResource(R.drawable.hotel_list_default_img);
                }
                // tags are laid out once per comment; the tag list marks the view as done, and a
                // recycled view drops the tags of the comment it showed before
                if (commentviewholder1.picView.getTag() != list)
                {
                    commentviewholder1.picView.clearTags();
                    // Measures picView at full screen width with unbounded height, so
                    // getMeasuredWidth and getMeasuredHeight are known before tag positions are
                    // derived from them; the row may not be laid out yet.
                    int j = android.view.View.MeasureSpec.makeMeasureSpec(AppConfig.screenWidth, android.view.View.MeasureSpec.EXACTLY);
                    int k = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
                    commentviewholder1.picView.measure(j, k);
                    Iterator iterator = list.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        CommentTag commenttag1 = (CommentTag)iterator.next();
                        TagItem tagitem = new TagItem();
                        // A tag missing either percentage keeps TagItem's default bounds and is
                        // added without a computed position.
                        if (!TextUtils.isEmpty(commenttag1.x_percent) && !TextUtils.isEmpty(commenttag1.y_percent))
                        {
                            Rect rect = new Rect();
                            // Any '%' sign is stripped before parsing. With a measured height of
                            // 600 and y_percent "25%", top is 600 * 25 / 100 = 150. A non-numeric
                            // value makes Float.valueOf throw NumberFormatException out of
                            // getView.
                            rect.top = (int)(float)((float)commentviewholder1.picView.getMeasuredHeight() * (Float.valueOf(commenttag1.y_percent.replaceAll("%", "")).floatValue() / 100F));
                            rect.left = (int)(float)((float)commentviewholder1.picView.getMeasuredWidth() * (Float.valueOf(commenttag1.x_percent.replaceAll("%", "")).floatValue() / 100F));
                            tagitem.bounds = rect;
                        }
                        tagitem.text = commenttag1.name;
                        tagitem.type = 101;
                        // Only an align of exactly "left" sets rotated; any other value, or none,
                        // leaves it false.
                        if (!TextUtils.isEmpty(commenttag1.align) && commenttag1.align.equals("left"))
                        {
                            tagitem.rotated = true;
                        } else
                        {
                            tagitem.rotated = false;
                        }
                        commentviewholder1.picView.addTag(tagitem.bounds, tagitem.text, tagitem.type, tagitem.rotated);
                    } while (true);
                    // The check above compares by reference, so a new list object from a reload
                    // lays the tags out again even if its contents are equal.
                    commentviewholder1.picView.setTag(list);
                }
                // Redraws only when the view reports that it needs it. postInvalidate is also
                // callable off the UI thread.
                if (commentviewholder1.picView.needsRedraw())
                {
                    commentviewholder1.picView.postInvalidate();
                }
            }
            // An empty created_time leaves timeText untouched. Otherwise the date is parsed and
            // shown as yyyy-MM-dd.
            if (!TextUtils.isEmpty(commentsummar.created_time))
            {
                commentviewholder1.timeText.setText(DateUtil.formatDate(DateUtil.parseDateTime(commentsummar.created_time), "yyyy-MM-dd"));
            }
        }
        return view;
    }

    public final void addItems(List<CommentSummar> list)
    {
        // With a null backing list the new items are dropped, but a refresh is still signalled.
        if (items != null)
        {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
