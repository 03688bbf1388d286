/*
 * Feeds an ExpandableListView with hotel photos grouped by image type, with the groups built once
 * in the constructor. Each group has a header row showing the type and child rows that each load
 * one photo into a fixed-height image. Group and child positions index the groups list directly.
 * Every id is 0, ids are not stable, and no row is selectable.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class HotelPhotoAdapter extends BaseExpandableListAdapter {
    final HotelPhotoActivity activity;
    /**
     * Null when the constructor got no items, which makes every group and child count 0.
     */
    private List<List<HotelDetailResult.HotelImgItem>> groups;
    private List<HotelDetailResult.HotelImgItem> imgItems;

    public HotelPhotoAdapter(HotelPhotoActivity activity, List<HotelDetailResult.HotelImgItem> imgItems) {
        super();
        this.activity = activity;
        this.imgItems = imgItems;
        // Example: items typed A, B, A and one with an empty type give groups [[A1, A2], [B1]];
        // the untyped item is dropped.
        if (GeneralUtil.sizeOf(imgItems) > 0) {
            this.groups = new ArrayList<List<HotelDetailResult.HotelImgItem>>(5);
            // Group the images by type, keeping the order in which each type first appears
            HashMap<String, List<HotelDetailResult.HotelImgItem>> groupsByType = new HashMap<>(5);
            for (HotelDetailResult.HotelImgItem imgItem : imgItems) {
                String s = imgItem.getType();
                // Items with a null or empty type belong to no group and are never shown.
                if (!TextUtils.isEmpty(s)) {
                    List<HotelDetailResult.HotelImgItem> group = groupsByType.get(s);
                    if (group == null) {
                        group = new ArrayList<HotelDetailResult.HotelImgItem>(5);
                        groupsByType.put(s, group);
                        // A list joins groups only when first created, so later items of that type
                        // go into the same list without a duplicate group.
                        this.groups.add(group);
                    }
                    group.add(imgItem);
                }
            }
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final Object getChild(int n, int n2) {
        Object item;
        // A group with no items yields null rather than an index error; a non-empty group is
        // indexed directly, so n2 must lie within it.
        if (this.groups == null || GeneralUtil.sizeOf(this.groups.get(n)) <= 0) {
            item = null;
        } else {
            item = this.groups.get(n).get(n2);
        }
        return item;
    }

    @Override
    public final long getChildId(int n, int n2) {
        return 0L;
    }

    @Override
    public final View getChildView(int n, int n2, boolean bl, View view, ViewGroup viewGroup) {
        RemoteImageView imageView;
        // A new row is a LinearLayout wrapping the image, full width and 220 dp high, with 12 dp
        // left, right and bottom margins. A recycled row is expected to have that layout, so its
        // first child is taken as the image.
        if (view == null) {
            LinearLayout l = new LinearLayout(this.activity);
            imageView = new RemoteImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    -1, ViewUtils.dpToPx(this.activity, 220.0f));
            layoutParams.leftMargin = ViewUtils.dpToPx(this.activity, 12.0f);
            layoutParams.rightMargin = ViewUtils.dpToPx(this.activity, 12.0f);
            layoutParams.bottomMargin = ViewUtils.dpToPx(this.activity, 12.0f);
            l.addView(imageView, layoutParams);
            view = l;
        } else {
            imageView = (RemoteImageView) ((ViewGroup) view).getChildAt(0);
        }
        HotelDetailResult.HotelImgItem child = (HotelDetailResult.HotelImgItem) this.getChild(n, n2);
        // The default image is set first so a recycled row does not keep showing the previous
        // photo while the new one loads.
        imageView.setImageResource(R.drawable.hoteldetail_defaultimg);
        imageView.maxSize = 720;
        // The group and child positions and the activity's photoList are passed to loadImage along
        // with the URL.
        imageView.loadImage(child.getUrl(), n, n2, this.activity.photoList);
        return view;
    }

    @Override
    public final int getChildrenCount(int n) {
        int n2 = 0;
        if (this.groups != null) {
            n2 = GeneralUtil.sizeOf(this.groups.get(n));
        }
        return n2;
    }

    @Override
    public final Object getGroup(int n) {
        List<HotelDetailResult.HotelImgItem> list = null;
        if (this.groups != null) {
            list = this.groups.get(n);
        }
        return list;
    }

    @Override
    public final int getGroupCount() {
        int n = 0;
        if (this.groups != null) {
            n = this.groups.size();
        }
        return n;
    }

    @Override
    public final long getGroupId(int n) {
        return 0L;
    }

    @Override
    public final View getGroupView(int n, boolean bl, View view, ViewGroup viewGroup) {
        TextView textView;
        // Header rows are white 16-unit text with 12 dp side padding and 10 dp top and bottom
        // padding.
        if (view == null) {
            textView = new TextView(this.activity);
            textView.setTextSize(16.0f);
            textView.setTextColor(-1);
            textView.setPadding(ViewUtils.dpToPx(this.activity, 12.0f), ViewUtils.dpToPx(this.activity, 10.0f),
                    ViewUtils.dpToPx(this.activity, 12.0f), ViewUtils.dpToPx(this.activity, 10.0f));
            view = textView;
        } else {
            textView = (TextView) view;
        }
        // The header text is the type of the group's first image; since every member shares that
        // type, it names the whole group.
        HotelDetailResult.HotelImgItem child = (HotelDetailResult.HotelImgItem) this.getChild(n, 0);
        if (child != null) {
            textView.setText(child.getType());
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
