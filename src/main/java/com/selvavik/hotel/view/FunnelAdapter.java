/*
 * Binds the funnel screen's condition list to rows, one row per Condition. A row counts as
 * selected when its condition's type equals activity.currentType. The selected row gets white
 * text, a checked layout and icon, and its click icon; the other rows get the default color and
 * their normal icon. Rows are recycled through a FunnelViewHolder kept in each view's tag.
 */
package com.selvavik.hotel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.FunnelForm.Condition;
import com.selvavik.hotel.widget.CheckableRemoteImageView;
import com.selvavik.hotel.widget.InnCheckableRelativeLayout;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

/**
 * 漏斗adapter
 * 
 */
final class FunnelAdapter extends BaseAdapter {
    /**
     * 漏斗条件
     */
    ArrayList<Condition> conditions;
    final FunnelActivity activity;

    FunnelAdapter(FunnelActivity activity, ArrayList<Condition> conditions) {
        this.activity = activity;
        this.conditions = conditions;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null condition list shows no rows.
        return conditions == null ? 0 : conditions.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return conditions == null ? null : conditions.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunnelViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so this call does not apply layout params from a parent
            // to the row root.
            convertView = LayoutInflater.from(activity).inflate(R.layout.funnel_title, null);
            holder = new FunnelViewHolder(this);
            holder.layout = (InnCheckableRelativeLayout) convertView.findViewById(R.id.funnel_title_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.iconView = (CheckableRemoteImageView) convertView.findViewById(R.id.selnum_image);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in their tag instead of repeating the
            // findViewById lookups.
            holder = (FunnelViewHolder) convertView.getTag();
        }

        Condition item = (Condition) getItem(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            // Selection is decided afresh on every bind from activity.currentType. Both branches
            // set every styled property because recycled rows keep their previous styling.
            if (activity.currentType == item.getType()) {
                // 选中
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.white));
                holder.iconView.setChecked(true);
                holder.layout.setChecked(true);
            } else {
                // 没选中
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.inn_funnel_text_color_default));
                holder.iconView.setChecked(false);
                holder.layout.setChecked(false);
            }

            // The icon URL is chosen after setChecked, so it follows the state just set: the click
            // icon for the selected type and the normal icon otherwise.
            if (holder.iconView.isChecked()) {
                holder.iconView.setImageUrl(item.getClickicon());
            } else {
                holder.iconView.setImageUrl(item.getNormalicon());
            }
        }
        return convertView;
    }

}
