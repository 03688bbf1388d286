/*
 * Pager adapter that builds one full-screen page for each welcome background, each page being a
 * RelativeLayout that holds a center-cropped image.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

// 欢迎页适配器
final class WelcomePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;

	private WelcomePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; it only exposes the private constructor.
	 */
	WelcomePagerAdapter(WelcomeActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final int getCount() {
		return WelcomeActivity.welcomeBackgrounds.length;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the page view itself as the key object.
		return view == object;
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view, which is also the key object that instantiateItem returned.
		container.removeView((View) object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		// The page fills the pager.
		relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(WelcomeActivity.welcomeBackgrounds[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The image fills the page; CENTER_CROP scales it to cover the page and trims what
		// overflows.
		relativeLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(relativeLayout);
		// The same layout goes back as the key, and both isViewFromObject and destroyItem depend
		// on that.
		return relativeLayout;
	}
}
