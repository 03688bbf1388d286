/*
 * Lists the equities of the card shown in MemberCardDetailActivity, one row per Equity with a
 * title and one text line per info string. The list is read from activity.card on every call, so
 * replacing the card and notifying the adapter shows the new data.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

final class EquityListAdapter extends BaseAdapter {

	EquityListAdapter(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position disables each row, so taps and selection do nothing.
		return false;
	}

	@Override
	public int getCount() {
		// A null equity list counts as empty.
		return activity.card.getEquities() == null ? 0 : activity.card.getEquities().size();
	}

	@Override
	public Object getItem(int position) {
		return activity.card.getEquities() == null ? null : activity.card.getEquities().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquityViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.membercard_equity_list_item, null);
			holder = new EquityViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.infoView = (ViewGroup) convertView.findViewById(R.id.info_view);
			convertView.setTag(holder);
		} else {
			holder = (EquityViewHolder) convertView.getTag();
		}
		HotelCard.Equity data = (HotelCard.Equity) getItem(position);
		if (data != null) {
			holder.title.setText(data.getTitle());
			// A recycled row still holds the previous equity's text views, so they are cleared
			// before new ones are added.
			holder.infoView.removeAllViews();
			if (data.getInfo() != null && data.getInfo().size() > 0) {
				for (String info : data.getInfo()) {
					// Empty or null info strings add no line.
					if (!TextUtils.isEmpty(info)) {
						TextView tv = new TextView(activity);
						// The size is 13 in scaled pixels, with a 3dp bottom gap converted to
						// pixels by ViewUtils.dpToPx.
						tv.setTextSize(13f);
						tv.setTextColor(activity.getResources().getColor(R.color.greytext));
						tv.setPadding(0, 0, 0, ViewUtils.dpToPx(activity, 3f));
						tv.setText(info);
						holder.infoView.addView(tv);
					}
				}
			}
		}
		return convertView;
	}

	final MemberCardDetailActivity activity;

}
