package com.selvavik.hotel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Support-library ViewPager whose page callbacks go to the app's OnPageChangeListener, which takes
 * the scroll position and offset without the pixel offset.
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The app's listener type is named in full, because ViewPager's own nested OnPageChangeListener
	 * would hide it here.
	 */
	public final void setOnPageChangeListener(
			final com.selvavik.hotel.widget.OnPageChangeListener listener) {
		// Each call replaces the previous listener; listener must not be null, since every
		// callback calls it unchecked.
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// positionOffsetPixels is dropped here.
				listener.onPageScrolled(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
