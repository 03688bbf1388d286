/*
 * Handles a tap in the address list under the selected middle row. It parses the tapped entry,
 * read from the fragment's listener adapter, into an InnLocation in the fragment's last city, then
 * returns it as "inLocation" with RESULT_OK. It records feedback and history, then starts a hotel
 * search or finishes the activity, the same way the direct-jump handler does.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;

final class AdwordsCenterItemClickListener implements AdapterView.OnItemClickListener {
	final AdwordsCenterAdapter adapter;
	/**
	 * Index of the middle-list row that owns this address list. Feedback reports that row's name
	 * and index, while arg2 picks the tapped address.
	 */
	final int position;

	AdwordsCenterItemClickListener(final AdwordsCenterAdapter clearItemSubAdapter, final int position) {
		adapter = clearItemSubAdapter;
		this.position = position;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View arg1, final int arg2, final long arg3) {
		Intent intentData = new Intent();
		String locationWithAddress = (String) this.adapter.fragment.listener.getItem(arg2);
		// Trimming two characters from each end and splitting at the colon turns
		// {"Plaza":"39.9,116.4"} into address Plaza and coordinates 39.9 and 116.4. The trimmed
		// text, quotes included, is what the feedback carries.
		String address = locationWithAddress.substring(2,locationWithAddress.length()-2);
		String[] temp = address.split(":");

		this.adapter.fragment.location = new InnLocation();

		String location = temp[0].replace("\"", "");

		String[] loc = temp[1].replace("\"", "").split(",");
		this.adapter.fragment.location.setAddress(location);
		this.adapter.fragment.location.setCity(this.adapter.fragment.lastCity);
		this.adapter.fragment.location.setLatitude(Double.parseDouble(loc[0]));
		this.adapter.fragment.location.setLongitude(Double.parseDouble(loc[1]));
		intentData.putExtra("inLocation", this.adapter.fragment.location);
		this.adapter.fragment.getActivity().setResult(Activity.RESULT_OK, intentData);
		
		//发送搜索反馈
		this.adapter.fragment.sendFeedBack(new AdwordsFeedBack(), this.adapter.fragment.location, this.adapter.adResult.results.get(position).name,address,position);
		//本地记录搜索历史
		AdwordsCenterFragment.saveHistory(this.adapter.fragment.location.getAddress(), this.adapter.fragment.location);
		if(AdwordsCenterFragment.searchOption !=null && this.adapter.fragment.location !=null){
			AdwordsCenterFragment.searchOption.loc = this.adapter.fragment.location;
			this.adapter.fragment.location.setType(3);
			HotelSearchActivity.start(this.adapter.fragment.getActivity(), AdwordsCenterFragment.searchOption, this.adapter.fragment.location);
		}else{
			AdwordsCenterFragment.finishActivity(this.adapter.fragment.getActivity());
		}
	}

}
