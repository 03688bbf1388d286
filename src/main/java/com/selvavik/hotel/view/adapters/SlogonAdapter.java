/*
 * Feeds a pager with banner images: one page per HpPic when pictures are set, otherwise a single
 * page that shows a bundled scene background. setPics replaces the list, recomputes hasPics and
 * notifies the pager. getCount, instantiateItem and onClick all branch on that flag. Each page is
 * a remote image view that first shows a local background and then requests the image at its URL.
 * Tapping a page either opens a web page or posts a promotion event.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvavik.hotel.model.MainNotice.HpPic;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.PromotionClickEvent;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SlogonAdapter extends PagerAdapter implements View.OnClickListener {

    Context context;
    static final int sceneBackgrounds[] = {
            R.drawable.image_scene_bg1,
            R.drawable.image_scene_bg2,
            R.drawable.image_scene_bg3
    };
    /**
     * 是否有活动
     */
    boolean hasPics;
    public ArrayList<HpPic> pics;

    public SlogonAdapter(Context context) {
        this.context = context;
    }

    public final void setPics(ArrayList<HpPic> pics) {
        this.pics = pics;
        // A list with no entries leaves hasPics false, and the pager then shows one fallback page.
        if (GeneralUtil.sizeOf(pics) > 0) {
            hasPics = true;
        } else {
            hasPics = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hasPics ? GeneralUtil.sizeOf(pics) : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RemoteImageView imageView = new RemoteImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        if (hasPics) {
            if (pics != null && position >= 0 && position < pics.size()) {
                // Backgrounds cycle through the three scene images, so page 4 gets index 4 % 3 =
                // 1, the second image.
                imageView.setImageResource(position < sceneBackgrounds.length ? sceneBackgrounds[position] : sceneBackgrounds[position % sceneBackgrounds.length]);
                imageView.setImageUrl(pics.get(position).picUrl);
                imageView.setTag(pics.get(position));
            }
        } else {
            // Without pictures the count is 1, so only index 0 is used here.
            imageView.setImageResource(sceneBackgrounds[position]);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (hasPics) {
            HpPic hpPic = (HpPic) v.getTag();
            // Only action 2 with a non-empty URL opens a web page. Other pictures do nothing when
            // tapped.
            if (hpPic != null && hpPic.action == 2 && !TextUtils.isEmpty(hpPic.url)) {
                WebViewActivity.start(context, hpPic.url);
            }
        } else {
            EventBus.getDefault().post(new PromotionClickEvent());
        }
    }

}
