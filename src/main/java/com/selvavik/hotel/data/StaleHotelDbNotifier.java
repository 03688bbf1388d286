/*
 * When run on the main thread, shows a short toast with a fixed message; the owner field is stored
 * but never read.
 */
package com.selvavik.hotel.data;

import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ToastUtils;

final class StaleHotelDbNotifier implements Runnable
{
	final HotelCacheDatabase owner;
	
	StaleHotelDbNotifier(HotelCacheDatabase owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		ToastUtils.makeToast(InnmallApp.getInstance(), "数据库过时，请卸载客户端重新安装~", ToastUtils.durationShort).show();
	}
}
