/*
 * Lists address entries for the centre fragment and parses each stored string into a name and
 * coordinates when its row is drawn.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.location.InnLocation;
import com.yibai.hotel.view.R;

import java.util.List;

/**
 * POI 结果适配器
 */
final class AdwordsCenterAddressAdapter extends BaseAdapter {
	List<String> addresses;
	final AdwordsCenterFragment fragment;
	  
	public AdwordsCenterAddressAdapter(final AdwordsCenterFragment aof,List addresses) {
		super();
		this.fragment = aof;
		this.addresses = addresses;
	}

	/**
	 * 获取子条目数量
	 */
	@Override
	public final int getCount() {
		return addresses.size();
	}
	

	@Override
	public final Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.sub_info_item, null);
		TextView subLocationInfo = (TextView) view.findViewById(R.id.sub_info_text);
		String addressWithLocation = addresses.get(position);
		// Each entry is read as two leading characters, a quoted name, a colon, a quoted "lat,lng"
		// and two trailing characters. For example, {"Plaza":"39.9,116.4"} gives address Plaza,
		// latitude 39.9 and longitude 116.4.
		String address = addressWithLocation.substring(2,addressWithLocation.length()-2);
		String[] temp = address.split(":");

		// Every drawn row overwrites the fragment's shared location field, so after a redraw that
		// field holds the last row drawn.
		fragment.location = new InnLocation();

		String location = temp[0].replace("\"","");

		String[] loc = temp[1].replace("\"","").split(",");
		fragment.location.setAddress(location);
		fragment.location.setLatitude(Double.parseDouble(loc[0]));
		fragment.location.setLongitude(Double.parseDouble(loc[1]));
		
		subLocationInfo.setText(fragment.location.getAddress());
		return view;
	}

}
