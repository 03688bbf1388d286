/*
 * Toggles the provision text on the pay screen. The arrow image's own tag records "on" or "off",
 * and each click flips the arrow drawable, that tag and the visibility of provisionContents
 * together, so the three stay in step.
 */
package com.selvavik.hotel.order;

import android.view.View;
import android.widget.ImageView;

import com.yibai.hotel.view.R;

final class ExpandToggleListener implements View.OnClickListener {
    final OrderPayActivity activity;

    ExpandToggleListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // the arrow image is kept as the clicked view's tag
        ImageView img = (ImageView) v.getTag();
        String state = (String) img.getTag();
        // A tag holding neither value changes nothing.
        if (state.equals("on")) {
            img.setImageResource(R.drawable.arrow_weak_down);
            img.setTag("off");
            activity.provisionContents.setVisibility(View.GONE);
        } else if (state.equals("off")) {
            img.setImageResource(R.drawable.arrow_weak_up);
            img.setTag("on");
            activity.provisionContents.setVisibility(View.VISIBLE);
        }
    }
}
