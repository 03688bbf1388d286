/*
 * List adapter for the price dialog. Each item is a string array whose first three entries fill
 * the left, middle and right text views of a row.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

final class PriceListAdapter extends BaseAdapter {
	private ArrayList<String[]> items;

	public PriceListAdapter(Context context, ArrayList<String[]> items) {
		this.context = context;
		this.items = items;
	}

	Context context;

	public int getCount() {
		return GeneralUtil.sizeOf(items);
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so item ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new row is inflated and its holder filled by ViewInjector with type 1, then stored as the
	 * view's tag; a recycled row reads its holder back from the tag. Each array must hold at least
	 * three entries.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceRowHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_price_summery_item, parent, false);
			holder = new PriceRowHolder(this);
			ViewInjector.inject(holder, convertView, 1);
			convertView.setTag(holder);
		} else {
			holder = (PriceRowHolder) convertView.getTag();
		}

		String[] item = (String[]) getItem(position);
		if (item != null) {
			holder.leftText.setText(item[0]);
			holder.middleText.setText(item[1]);
			holder.rightText.setText(item[2]);
		}

		return convertView;
	}
}
