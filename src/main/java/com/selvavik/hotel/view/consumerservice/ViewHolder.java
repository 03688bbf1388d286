/*
 * Holds the views of one inflated chat row, so getView looks them up once and reuses them for
 * recycled rows. It is kept as the row view's tag, and the adapter fills every field right after
 * creating it.
 */
package com.selvavik.hotel.view.consumerservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

final class ViewHolder
{
  View cardView;
  TextView cardContentView;
  RemoteImageView cardPicView;
  TextView cardTitleView;
  ViewGroup contentContainer;
  RemoteImageView contentImageView;
  View contentTextContainer;
  TextView contentTextView;
  ViewGroup linksContainer;
  TextView replyTimeView;
  ImageView serverHeadView;
  ImageView userHeadView;
  View uploadFailedView;
  View uploadingView;
  final ServiceCenterAdapter adapter;

  ViewHolder(ServiceCenterAdapter adapter)
  {
    this.adapter = adapter;
  }
}
