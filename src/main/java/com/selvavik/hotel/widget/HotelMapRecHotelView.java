/*
 * Frame that inflates the hotelmap_rechotel_view layout into itself in both constructors and
 * passes the result to ViewInjector.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selvavik.hotel.utility.inject.ViewInjector;
import com.yibai.hotel.view.R;

public class HotelMapRecHotelView extends FrameLayout {

    public HotelMapRecHotelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        injectViews();
    }

    public HotelMapRecHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    private void injectViews() {
        // With attachToRoot true, inflate returns this frame rather than the layout's root, so v
        // is the frame itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.hotelmap_rechotel_view, this, true);
        ViewInjector.inject(this, v, 0);
    }
}
