/*
 * Caches one funnel row's views so FunnelAdapter can rebind a recycled row without looking them up
 * again; it also keeps the adapter that created it.
 */
package com.selvavik.hotel.view;

import android.widget.TextView;

import com.selvavik.hotel.widget.CheckableRemoteImageView;
import com.selvavik.hotel.widget.InnCheckableRelativeLayout;

/**
 * 漏斗view holder
 * 
 */
final class FunnelViewHolder {
    /**
     * 图标view
     */
    CheckableRemoteImageView iconView;
    /**
     * 标题view
     */
    TextView titleView;
    InnCheckableRelativeLayout layout;
    final FunnelAdapter adapter;

    FunnelViewHolder(FunnelAdapter adapter) {
        this.adapter = adapter;
    }
}
