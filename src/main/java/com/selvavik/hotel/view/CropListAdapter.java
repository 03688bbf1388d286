/*
 * Feeds the crop dialog's list from originalCrops, treating binding and canbinding as one sequence
 * with the binding rows first. Row order and row count come from originalCrops, while each row's
 * checked state is read from editedCrops. Edits made through the dialog's shared click listener
 * therefore show up whenever rows are rebound.
 */
package com.selvavik.hotel.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvavik.hotel.model.StarHotelCropList.StarHotelCrop;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.widget.InnTextView;
import com.yibai.hotel.view.R;

final class CropListAdapter extends BaseAdapter {
    final StarHotelCropDialog dialog;

    CropListAdapter(StarHotelCropDialog starHotelCropDialog) {
        dialog = starHotelCropDialog;
    }

    @Override
    public int getCount() {
        // A null originalCrops yields an empty list; for example, 2 bound and 3 bindable crops
        // give 5 rows.
        int count = 0;
        if (dialog.originalCrops != null) {
            count = GeneralUtil.sizeOf(dialog.originalCrops.binding)
                    + GeneralUtil.sizeOf(dialog.originalCrops.canbinding);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object out = null;
        if (dialog.originalCrops != null) {
            // Positions past the bound part index into canbinding: with 2 bound crops, position 3
            // maps to canbinding index 1.
            if (position >= GeneralUtil.sizeOf(dialog.originalCrops.binding)) {
                int index = position - GeneralUtil.sizeOf(dialog.originalCrops.binding);
                out = dialog.originalCrops.canbinding.get(index);
            } else {
                out = dialog.originalCrops.binding.get(position);
            }
        }
        return out;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are styled and given the dialog's click listener once; recycled rows keep both
        // and are only rebound below.
        if (convertView == null) {
            convertView = new InnTextView(dialog.getContext());
            int paddingH = ViewUtils.dpToPx(dialog.getContext(), 14.0f);
            int paddingV = ViewUtils.dpToPx(dialog.getContext(), 10.0f);
            Drawable drawable = dialog.getContext().getResources().getDrawable(R.drawable.inn_funnel_item_selection);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ((InnTextView) convertView).setTextSize(14.0f);
            ((InnTextView) convertView).setTextColor(dialog.getContext().getResources().getColor(R.color.blacktext));
            convertView.setPadding(paddingH, paddingV, paddingH, paddingV);
            ((InnTextView) convertView).setCompoundDrawables(null, null, drawable, null);
            convertView.setOnClickListener(dialog.itemClickListener);
        }

        StarHotelCrop crop = (StarHotelCrop) getItem(position);
        ((InnTextView) convertView).setText(crop.set_name);
        // The tag is replaced on every bind, so the click listener and the dialog's reset lookup
        // see the crop this row currently shows.
        convertView.setTag(crop);
        // Checked state is set in both branches because a recycled row may still carry the
        // previous crop's state.
        if (dialog.editedCrops.isBinded(crop)) {
            ((InnTextView) convertView).setChecked(true);
        } else {
            ((InnTextView) convertView).setChecked(false);
        }
        return convertView;
    }
}
