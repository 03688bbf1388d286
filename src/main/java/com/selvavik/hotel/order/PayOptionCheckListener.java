/*
 * Keeps exactly one pay way checked on the pay screen. Each pay way row is a LinearLayout in
 * activity.payWayItems that stores its state string under data_state and its check image under
 * data_view. A click first flips the clicked row, and then the loop marks the clicked row checked
 * and every other row unchecked.
 */
package com.selvavik.hotel.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yibai.hotel.view.R;

final class PayOptionCheckListener implements View.OnClickListener {
    final OrderPayActivity activity;

    PayOptionCheckListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String state = (String) v.getTag(R.id.data_state);
        LinearLayout ll = (LinearLayout) v;
        ImageView checkImg = (ImageView) ll.getTag(R.id.data_view);

        if (state.equals("noChecked")) {
            checkImg.setImageResource(R.drawable.orderpay_check);
            v.setTag(R.id.data_state, "checked");
        } else if (state.equals("checked")) {
            checkImg.setImageResource(R.drawable.orderpay_uncheck);
            v.setTag(R.id.data_state, "noChecked");
        }
        // Because this loop runs after the flip and overwrites it, the clicked row always ends up
        // checked, even when it was already checked before the click.
        for (int i = 0; i < activity.payWayItems.size(); i++) {
            if (ll != activity.payWayItems.get(i)) {
                ImageView img = (ImageView) activity.payWayItems.get(i).getTag(R.id.data_view);
                img.setImageResource(R.drawable.orderpay_uncheck);
                activity.payWayItems.get(i).setTag(R.id.data_state, "unChecked");
            } else {
                ImageView img = (ImageView) activity.payWayItems.get(i).getTag(R.id.data_view);
                img.setImageResource(R.drawable.orderpay_check);
                activity.payWayItems.get(i).setTag(R.id.data_state, "checked");
            }
        }
    }
}
