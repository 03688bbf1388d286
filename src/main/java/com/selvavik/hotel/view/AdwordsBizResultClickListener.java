/*
 * When a result row is tapped, turns its location string into an InnLocation named after the row.
 * It returns that place as the "inLocation" extra with RESULT_OK, sends feedback for the tapped
 * index and saves the place to the location history.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.AdwordsFeedBack;

final class AdwordsBizResultClickListener implements AdapterView.OnItemClickListener {

	final Adwords_Biz biz;

	AdwordsBizResultClickListener(Adwords_Biz a) {
		biz = a;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
		AdwordsBizBean.Results.Bizs item = (AdwordsBizBean.Results.Bizs) biz.bizAdapter.getItem(arg2);
		InnLocation location = null;
		Intent intentData = new Intent();
		// The location must hold two comma-separated numbers, latitude first. For example,
		// "39.9,116.4" gives latitude 39.9 and longitude 116.4.
		String[] loc = item.location.split(",");
		location = new InnLocation();
		location.setLatitude(Double.parseDouble(loc[0]));
		location.setLongitude(Double.parseDouble(loc[1]));
		location.setCity(biz.searchOption.loc.getCity());
		location.setAddress(item.name);
		intentData.putExtra("inLocation", location);
		biz.setResult(Activity.RESULT_OK, intentData);
		Adwords_Biz.sendFeedback(biz, new AdwordsFeedBack(), biz.city.cityName, biz.bizBean, arg2, biz.searchOption);
		Adwords_Biz.saveHistoryLocation(item.name, location);
		// 查询酒店
		if (biz.searchOption != null) {
			// The chosen place becomes the search option's location and is marked type 3 before
			// the hotel search starts and this screen goes back.
			biz.searchOption.loc = location;
			biz.searchOption.loc.setType(3);
			HotelSearchActivity.start(biz, biz.searchOption, location);
			biz.goBack();
		}
	}

}
