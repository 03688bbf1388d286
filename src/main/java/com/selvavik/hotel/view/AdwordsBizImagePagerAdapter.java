/*
 * Feeds a ViewPager with one RemoteImageView per image URL in the bean's result. The page count is
 * 0 when the bean, its result or the image list is null.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

final class AdwordsBizImagePagerAdapter extends PagerAdapter {

	final Adwords_Biz biz;
	AdwordsBizBean bizBean;

	public AdwordsBizImagePagerAdapter(Adwords_Biz biz2, AdwordsBizBean bizBean2) {
		biz = biz2;
		bizBean = bizBean2;
	}

	@Override
	public final int getCount() {
		return bizBean != null && bizBean.result != null && bizBean.result.images != null ? bizBean.result.images.size() : 0;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		RemoteImageView iv = new RemoteImageView(container.getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The bundled default picture is set first, and the page's URL is then handed to
		// setImageUrl.
		iv.setImageResource(R.drawable.hoteldetail_defaultimg);
		iv.setImageUrl(bizBean.result.images.get(position));
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The view itself is returned as the page key, so isViewFromObject compares by identity
		// and destroyItem can cast the key straight back to a View to remove it.
		return iv;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
