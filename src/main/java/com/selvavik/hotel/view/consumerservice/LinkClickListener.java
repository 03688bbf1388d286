/*
 * Opens the URL it was built with when its link row is tapped; the adapter creates one instance
 * for each entry in a message's link list.
 */
package com.selvavik.hotel.view.consumerservice;

import android.view.View;

import com.selvavik.hotel.widget.UrlOpener;

final class LinkClickListener
  implements View.OnClickListener
{
  final ServiceCenterAdapter adapter;
  String link;

  public LinkClickListener(ServiceCenterAdapter adapter, String link)
  {
    this.adapter = adapter;
    this.link = link;
  }

  @Override
  public final void onClick(View view)
  {
    UrlOpener.openUrl(view.getContext(), this.link);
  }
}
