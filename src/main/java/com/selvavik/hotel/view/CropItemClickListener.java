/*
 * Toggles one crop row on click. The row's tag must be a StarHotelCrop; the crop moves between the
 * bound and unbound lists of the dialog's editedCrops, and the row's checked state flips to match.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.model.StarHotelCropList.StarHotelCrop;
import com.selvavik.hotel.widget.InnTextView;

final class CropItemClickListener implements View.OnClickListener {
    final StarHotelCropDialog dialog;

    CropItemClickListener(StarHotelCropDialog starHotelCropDialog) {
        dialog = starHotelCropDialog;
    }

    @Override
    public void onClick(View v) {
        InnTextView item = (InnTextView) v;
        StarHotelCrop tag = (StarHotelCrop) item.getTag();
        if (item.isChecked()) {
            // 当前是选中状态
            item.setChecked(false);
            dialog.editedCrops.moveBind2Unbind(tag);
        } else {
            // 当前是非选中状态
            dialog.editedCrops.moveUnbind2Bind(tag);
            item.setChecked(true);
        }

    }
}
