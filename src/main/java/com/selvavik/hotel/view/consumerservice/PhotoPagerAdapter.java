/*
 * Pager adapter that builds a zoomable PhotoView for each message in the list and removes it when
 * the pager discards the page.
 */
package com.selvavik.hotel.view.consumerservice;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.widget.ZoomableImageView.PhotoView;

import java.util.List;

final class PhotoPagerAdapter extends PagerAdapter
{

    private List<ConsumerServiceMsgModel> models;
    private int defaultImage;

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        PhotoView photoView = new PhotoView(container.getContext());
        ConsumerServiceMsgModel serviceMsgModel = (ConsumerServiceMsgModel) models.get(position);

        // For a null model, the view is returned without being added to the container or given an
        // image.
        if (serviceMsgModel != null)
        {
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = "";
	    // Picks the image source by message type: image uses imgurl, and user_image uses the text,
	    // which holds the local path. Any other type, or an empty value, falls back to thumb.
	    if(TextUtils.equals(serviceMsgModel.getMsgtype(), "image"))
	    {
		url = serviceMsgModel.getImgurl();
	    }else if(TextUtils.equals(serviceMsgModel.getMsgtype(), "user_image")){
	        url = serviceMsgModel.getText();
	    }
	    if(TextUtils.isEmpty(url)){
		url = serviceMsgModel.getThumb();
	    }
	    // Zero or the -1 default means no placeholder is set.
	    if(defaultImage > 0){
		photoView.setDefaultImage(Integer.valueOf(defaultImage));
	    }
	    photoView.resetZoom();
	    photoView.zoomDuration = 900;
	    photoView.setImageUrl(url);
	    photoView.setListener(new PhotoLoadCallback(this, serviceMsgModel, photoView));
        }
        return photoView;
    }

    public PhotoPagerAdapter(List<ConsumerServiceMsgModel> models, int defaultImage)
    {
        this.models = models;
	this.defaultImage = defaultImage;
    }

    @Override
    public final int getCount()
    {
        // A null list gives zero pages.
        return models == null ? 0 : models.size();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Pages are the views themselves, as returned by instantiateItem.
        return view == object;
    }

}
