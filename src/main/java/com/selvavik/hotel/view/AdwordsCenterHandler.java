/*
 * Copies a message's payload into static fields of the center fragment: the result object from
 * obj, a click count from arg1, and the search option and location from the data bundle under the
 * keys "searchOption" and "innLocation".
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBean.ADResult;

// 界面传值利器
final class AdwordsCenterHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		AdwordsCenterFragment.searchResult = (ADResult) msg.obj;
		AdwordsCenterFragment.clickCount = msg.arg1;
		Bundle bundle = msg.getData();
		// Both bundle entries must be stored as Serializable under these exact keys, or the fields
		// end up null.
		AdwordsCenterFragment.searchOption = (HotelSearchActivity.SearchOption) bundle.getSerializable("searchOption");
		AdwordsCenterFragment.selectedLocation = (InnLocation) bundle.getSerializable("innLocation");
	}
}
