/*
 * Pager adapter for the scene banner. In network mode each HpPic becomes one RemoteImageView page:
 * it shows a local background as a placeholder, loads picUrl, and is tagged with its pic.
 * Otherwise there is a single page with the first local background. pics and hasNetworkPics are
 * set from outside and must agree, because getCount and instantiateItem both depend on them.
 */
package com.selvavik.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvavik.hotel.model.MainNotice;
import com.selvavik.hotel.model.MainNotice.HpPic;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.RemoteImageView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

final class ScenePicAdapter extends PagerAdapter implements View.OnClickListener
{
	public ArrayList<MainNotice.HpPic> pics;
	boolean hasNetworkPics;
	final SceneActivity activity;
	
	ScenePicAdapter(SceneActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		RemoteImageView bannerItem = new RemoteImageView(activity.getActivity());
		bannerItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bannerItem.setOnClickListener(this);
		if (hasNetworkPics)
		{
			if (pics != null && position >= 0 && position < pics.size())
			{
				// The placeholder index wraps around the local images. For example, with 3
				// backgrounds, position 4 uses 4 % 3 = 1, while positions below 3 use their own
				// index.
				if(position < SceneActivity.backgroundImages.length)
				{
					bannerItem.setImageResource(SceneActivity.backgroundImages[position]);
				}
				else
				{
					bannerItem.setImageResource(SceneActivity.backgroundImages[position % SceneActivity.backgroundImages.length]);
				}
				bannerItem.setImageUrl(pics.get(position).picUrl);
				// The tag is what onClick reads back to find the link for this page.
				bannerItem.setTag(pics.get(position));
			}
		}
		else
		{
			// In local mode getCount is 1, so position is only ever 0 here.
			bannerItem.setImageResource(SceneActivity.backgroundImages[position]);
		}
		// The view itself is the page key: isViewFromObject compares by identity and destroyItem
		// removes this same view.
		container.addView(bannerItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return bannerItem;
	}

	@Override
	public int getCount()
	{
		// Network mode has one page per picture; local mode always has exactly one.
		return hasNetworkPics ? GeneralUtil.sizeOf(pics)
				: 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v)
	{
		// Network pages open their pic's url in WebViewActivity, and only when the url is
		// non-empty. The local page posts PromotionClickEvent instead.
		if (hasNetworkPics)
		{
			HpPic pic = (HpPic)v.getTag();
			if (pic != null)
			{
				if (!TextUtils.isEmpty(pic.url))
				{
					WebViewActivity.start(activity.getActivity(), pic.url);
				}
			}
		}
		else
		{
			EventBus.getDefault().post(new PromotionClickEvent());
		}
	}
}
