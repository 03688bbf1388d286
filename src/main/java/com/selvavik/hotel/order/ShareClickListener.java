/*
 * Share button handler that, when the order carries share data, fills a ShareHelper with titles,
 * descriptions and urls for two channels, plus the app logo bitmap. It then calls
 * setShowDialog(false). When the order has no share data, nothing happens.
 */
package com.selvavik.hotel.order;

import android.graphics.BitmapFactory;
import android.view.View;

import com.selvavik.hotel.model.Share;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.view.InnmallApp;
import com.yibai.hotel.view.R;

final class ShareClickListener implements View.OnClickListener {

	final OrderDetailActivity activity;

	ShareClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Share share = activity.order.getShare();
		if (share != null) {
			ShareHelper sh = new ShareHelper(this.activity);
			if (share != null) {
				sh.setChannels(new String[] { "微信好友", "微信朋友圈" });
				// The weixin field becomes the share title and weixin_title the description; the
				// moments fields below are mapped the same way.
				sh.shareTitle = share.weixin;
				sh.shareDescription = share.weixin_title;
				sh.shareType = 0;
				sh.shareUrl = share.weixin_url;
				sh.momentsTitle = share.pengyouquan;
				sh.momentsDescription = share.pengyouquan_title;
				sh.momentsUrl = share.pengyouquan_url;
				sh.setImageBitmap(BitmapFactory.decodeResource(InnmallApp
						.getInstance().getResources(), R.drawable.logo));
			}
			sh.setShowDialog(false);
		}
	}

}
