/*
 * Routes long presses on a message bubble to the adapter's context menu; the returned result tells
 * Android whether the long press was consumed.
 */
package com.selvavik.hotel.view.consumerservice;

import android.view.View;

import com.yibai.hotel.view.R;

final class ItemContentLongClickListener
  implements View.OnLongClickListener
{
  final ServiceCenterAdapter adapter;

  ItemContentLongClickListener(ServiceCenterAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final boolean onLongClick(View view)
  {
    return view.getId() == R.id.fl_service_center_content ? this.adapter.showItemMenu(view.getTag()) : false;
  }
}
