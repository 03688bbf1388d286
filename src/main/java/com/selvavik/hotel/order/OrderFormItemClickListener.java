/*
 * Dispatches clicks on order form rows by the OrderFormItem stored as the view's tag. A url item
 * opens a web view, tel dials, window shows a CustomAlertDialog with the item's title and detail,
 * and pay calls goPay. backCash, priceDetail, any other type and a null tag do nothing.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.CustomAlertDialog;

final class OrderFormItemClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderFormItemClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onClick(View v) {
        // A tag of any other class throws ClassCastException here.
        OrderFormItem item = (OrderFormItem) v.getTag();
        if (item != null)
            if (TextUtils.equals(item.getType(), "url")) {
                WebViewActivity.start(activity, item.getUrl());
            } else if (TextUtils.equals(item.getType(), "tel")) {
                ViewUtils.dialNumber(activity, item.getTel());
            } else if (TextUtils.equals(item.getType(), "backCash")) {
                // 无操作
            } else if (TextUtils.equals(item.getType(), "window")) {
                // A new dialog is built on every click.
                CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.setTitle(item.getWindow_title());
                    dialog.setContent(item.getWindow_detail());
                    dialog.show();
            } else if (TextUtils.equals(item.getType(), "priceDetail")) {
                // 无操作
            } else if (TextUtils.equals(item.getType(), "pay")) {
                activity.goPay();
            }
    }
}
