/*
 * Handles a tap on a direct-jump row of AdwordsCenterAdapter. It builds an InnLocation from the
 * row's name, the fragment's last city and the row's coordinates, then returns it as "inLocation"
 * with RESULT_OK, sends feedback and stores it in history. If the static search option is set, it
 * starts a hotel search with that place as a type-3 location; otherwise it finishes the activity.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;

final class AdwordsCenterAddressClickListener implements View.OnClickListener {
	final AdwordsCenterAdapter adapter;
	final int position;

	AdwordsCenterAddressClickListener(final AdwordsCenterAdapter adapter, final int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		final Intent intentData = new Intent();
		String loc = adapter.adResult.results.get(position).location;
		// The coordinate string loses its last two characters and is split at the comma, and each
		// half then has its quote marks removed. The row's location therefore needs at least one
		// comma, and the trimmed string is what sendFeedBack receives.
		loc = loc.substring(0,loc.length()-2);
		String[] lan_lor = loc.split(",");
		adapter.fragment.location = new InnLocation();
		final String latitude = lan_lor[0].replace("\"", "");
		final String longitude = lan_lor[1].replace("\"", "");
		adapter.fragment.location.setAddress(adapter.adResult.results.get(position).name);
		adapter.fragment.location.setCity(adapter.fragment.lastCity);
		adapter.fragment.location.setLatitude(Double.parseDouble(latitude));
		adapter.fragment.location.setLongitude(Double.parseDouble(longitude));
		intentData.putExtra("inLocation", adapter.fragment.location);
		adapter.fragment.getActivity().setResult(Activity.RESULT_OK, intentData);
		
		//发送搜索反馈
		adapter.fragment.sendFeedBack(new AdwordsFeedBack(), adapter.fragment.location, adapter.adResult.results.get(position).name,loc,position);
		//本地记录搜索历史
		AdwordsCenterFragment.saveHistory(adapter.fragment.location.getAddress(), adapter.fragment.location);
		if(AdwordsCenterFragment.searchOption !=null && adapter.fragment.location !=null){
			AdwordsCenterFragment.searchOption.loc = adapter.fragment.location;
			adapter.fragment.location.setType(3);
			HotelSearchActivity.start(adapter.fragment.getActivity(), AdwordsCenterFragment.searchOption, adapter.fragment.location);
		}else{
			AdwordsCenterFragment.finishActivity(adapter.fragment.getActivity());
		}
		
	}

}
