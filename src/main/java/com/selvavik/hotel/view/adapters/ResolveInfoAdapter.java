/*
 * Backs a list whose first row is a fixed street-view entry and whose other rows show the icon and
 * label of each resolved activity, one per ResolveInfo. Positions are shifted by one: position 0
 * is the fixed row, and position p maps to list index p - 1. getItemViewType marks the fixed row,
 * and getView uses that type to decide whether to read a ResolveInfo at all. Icons and labels are
 * loaded through the application-wide package manager.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.yibai.hotel.view.R;

import java.util.List;

public final class ResolveInfoAdapter extends BaseAdapter {
    List<ResolveInfo> resolveInfos;
    LayoutInflater inflater;

    public ResolveInfoAdapter(Context context, List<ResolveInfo> resolveInfos) {
        this.resolveInfos = resolveInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // One row is added for the fixed entry, so a null or empty list still yields a count of 1,
        // and three resolved activities give a count of 4.
        int n = GeneralUtil.sizeOf(resolveInfos);
        n = n > 0 ? resolveInfos.size() : 0;
        return n + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 is not shifted and would return the first list element, but getView never
        // asks for item 0 because the type 2 row draws fixed content.
        position = position > 0 ? position - 1 : position;
        return GeneralUtil.sizeOf(resolveInfos) <= 0 ? null : resolveInfos.get(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 2 is the fixed first row and type 1 is every resolved activity row.
        return position == 0 ? 2 : 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ResolveViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.map_resolve_view, null);
            holder = new ResolveViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ResolveViewHolder) convertView.getTag();
        }
        switch (getItemViewType(position)) {
            case 1:
                ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
                // A missing item or holder leaves the row as it was inflated or recycled.
                if (resolveInfo == null || holder == null)
                    return convertView;
                Drawable drawable = resolveInfo.loadIcon(InnmallApp.getInstance().getPackageManager());
                holder.icon.setImageDrawable(drawable);

                PackageManager pm = InnmallApp.getInstance().getPackageManager();
                CharSequence label = resolveInfo.activityInfo.loadLabel(pm);
                holder.name.setText(label);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.soso_icon);
                holder.name.setText("查看街景");
                break;
        }
        return convertView;
    }
}
