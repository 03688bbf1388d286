/*
 * Opens hotel details when a row of the Adwords_Biz hotel list is tapped, passing a Hotel that
 * carries only that row's hid.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.Hotel;

final class AdwordsBizHotelClickListener implements AdapterView.OnItemClickListener {

	final Adwords_Biz biz;

	AdwordsBizHotelClickListener(Adwords_Biz a) {
		biz = a;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
		AdwordsBizBean.Results.Hizs item = (AdwordsBizBean.Results.Hizs) biz.hizAdapter.getItem(arg2);
		// Rows with an empty or null hid are ignored. The check-in and check-out dates come from
		// the screen's searchOption and stay empty strings when it is null.
		if(!TextUtils.isEmpty(item.hid)){
			Hotel hotel = new Hotel();
			hotel.setHid(item.hid);
			String indate = "";
			String outdate = "";
			if(biz.searchOption != null){
				indate = biz.searchOption.in;
				outdate = biz.searchOption.out;
			}
			HotelDetailActivity.startWithDates((Context) biz, hotel, indate, outdate);
		}
	}

}
