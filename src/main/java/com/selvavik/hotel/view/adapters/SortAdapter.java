/*
 * Lists sort choices, with a default entry in front of the given items, and marks the current
 * choice with a check image. Position 0 stands for the default: its value is an empty string and
 * its label is fixed text. Positions from 1 map to items[position - 1]. A row is checked when
 * selectedSort matches its text. The default row is checked when selectedSort is empty.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.app.photo.view.CheckableImageView;
import com.selvavik.hotel.utility.GeneralUtil;
import com.yibai.hotel.view.R;

public final class SortAdapter extends BaseAdapter {
    /**
     * Labels for distance ascending, price ascending, price descending and rating descending.
     */
    public static final String[] SORT_OPTIONS = {"距离由近到远", "价格由低到高", "价格由高到低", "评分由高到低"};
    String[] items;
    String selectedSort;
    Context context;

    public SortAdapter(Context context, String[] items, String selectedSort) {
        this.items = items;
        this.selectedSort = selectedSort;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The extra row is the default entry, so two items give a count of 3.
        return GeneralUtil.lengthOf(items) + 1;
    }

    @Override
    public final Object getItem(int position) {
        return position == 0 ? "" : items[position - 1];
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inn_hotelseach_sort_item, null);
            holder = new SortViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.sort_type_tv);
            holder.checkBox = (CheckableImageView) convertView.findViewById(R.id.selcursor);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }
        String itemValue = (String) getItem(position);
        if (TextUtils.isEmpty(itemValue)) {
            // An empty item also gets the default label, but an empty selection checks only row 0.
            itemValue = "智能推荐";
        }
        holder.label.setText(itemValue);
        if (position == 0) {
            if (TextUtils.isEmpty(selectedSort)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            if (TextUtils.equals(selectedSort, itemValue)) {
                holder.checkBox.setChecked(true);
            } else
                holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
