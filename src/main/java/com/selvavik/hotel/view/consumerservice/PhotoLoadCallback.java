/*
 * Listener that PhotoPagerAdapter attaches to each PhotoView. It holds the adapter, the message
 * model and the view it was created for.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.widget.PhotoViewListener;
import com.selvavik.hotel.widget.ZoomableImageView.PhotoView;

final class PhotoLoadCallback implements PhotoViewListener
{
    final PhotoPagerAdapter adapter;
    final ConsumerServiceMsgModel model;
    final PhotoView view;

    PhotoLoadCallback(PhotoPagerAdapter photoPagerAdapter, ConsumerServiceMsgModel model, PhotoView photoView)
    {
        super();
	adapter = photoPagerAdapter;
	this.model = model;
	view = photoView;
    }

}
