/*
 * Feeds district rows from the activity's AdwordsSizBean into a list view. Count and items both
 * read data.result.results, so a null bean, result or list gives an empty list. getView reuses row
 * views through a BizViewHolder kept in each row's tag.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

final class BizListAdapter extends BaseAdapter {
	final Adwords_Siz activity;
    /**
     * Read on every call, so replacing it changes what later calls return.
     */
    AdwordsSizBean data;

    public BizListAdapter(Adwords_Siz siz, AdwordsSizBean aData) {
    	activity = siz;
        data = aData;
    }

    @Override
    public final int getCount() {
        if (data != null && data.result != null && data.result.results != null) {
            return data.result.results.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (data != null && data.result != null && data.result.results != null) {
            // No bounds check on position; it relies on the list asking only for positions below
            // getCount.
            return data.result.results.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BizViewHolder holder = null;
        // Only a new row inflates the layout and looks up its views. A recycled row takes the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adwords_siz_items, null);
            holder = new BizViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.inn_siz_name);
            holder.messageView = (TextView) convertView.findViewById(R.id.inn_text_ad_message);
            holder.logoView = (RemoteImageView) convertView.findViewById(R.id.inn_img_ad_logo);
            convertView.setTag(holder);
        } else {
            holder = (BizViewHolder) convertView.getTag();
        }
        AdwordsSizBean.Results.Bizs biz = (AdwordsSizBean.Results.Bizs) getItem(position);
        if (biz == null) {
            return convertView;
        }
        // The logo loads from imagess only when the URL is set and the activity's bizList exists;
        // loadImage also receives the position and that list. Otherwise a placeholder is shown,
        // which also replaces a recycled row's old picture.
        if (!TextUtils.isEmpty(biz.imagess) && activity.bizList != null) {
            holder.logoView.loadImage(biz.imagess, position, activity.bizList);
        } else {
            holder.logoView.setImageResource(R.drawable.inn_icon_photo_update);
        }
        holder.nameView.setText(biz.name);
        StringBuilder messageBuffer = new StringBuilder();
        // The message starts with the hotel count when total is set, or with the count-free
        // wording. For total "12" and mpd "199", it is the count text with 12, then " - 199" and
        // the price suffix.
        if (!TextUtils.isEmpty(biz.total)) {
            messageBuffer.append("查看附近").append(biz.total).append("家酒店");
        }else{
        	messageBuffer.append("查看附近酒店");
        }
        // The price part is added only when mpd parses above zero, so "0" adds nothing. Text that
        // is not a number throws NumberFormatException here.
        if (!TextUtils.isEmpty(biz.mpd) && Float.parseFloat(biz.mpd) > 0) {
            messageBuffer.append(" - ").append(biz.mpd).append("元起");
        }
        holder.messageView.setText(messageBuffer.toString());
        
        return convertView;
    }
}
