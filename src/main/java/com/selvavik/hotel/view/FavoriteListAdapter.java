/*
 * Adapts a FavoriteBean to an expandable list: each entry of result is a group titled by its group
 * field, and that entry's hotels are its children. Group headers are recycled through
 * GroupViewHolder, while each hotel row is inflated fresh and filled with the logo, the score and
 * a styled short-name-plus-name label. Each row gets click and long-click listeners built from a
 * Hotel copied out of the bean row. A click goes to HotelDetailActivity.startForResult, and a long
 * press to FavoriteActivity.showCancelDialog.
 */
package com.selvavik.hotel.view;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.model.FavoriteBean;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

final class FavoriteListAdapter extends BaseExpandableListAdapter
{

	final FavoriteActivity activity;
	FavoriteBean favorites;

	public FavoriteListAdapter(FavoriteActivity activity, FavoriteBean favoriteBean)
	{
		this.activity = activity;
		this.favorites = favoriteBean;
	}

	@Override
	public int getGroupCount()
	{
		// Assumes result is non-null; FavoriteHandler builds this adapter only when result has at
		// least one entry.
		return favorites.result.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return favorites.result.get(groupPosition).hotels.size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return favorites.result.get(groupPosition).group;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return favorites.result.get(groupPosition).hotels.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children are not selectable, so taps are handled by the listeners set on each row view
		// instead.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupViewHolder groupViewHolder;
		if ((convertView == null))
		{
			groupViewHolder = new GroupViewHolder(activity, (byte) 0);
			convertView = activity.getLayoutInflater().inflate(R.layout.group_city_item, parent, false);
			groupViewHolder.title = ((TextView) convertView.findViewById(R.id.grouptitle));

			convertView.setTag(groupViewHolder);
		}
		else
		{
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.title.setText(favorites.result.get(groupPosition).group);
		convertView.setOnClickListener(new ClearFocusGroupClickListener(this));

		return convertView;
	}

	@Override
	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// convertView is ignored and every row is inflated anew, so one hotel's listeners and
		// hidden divider never carry over to another row.
		View view = activity.getLayoutInflater().inflate(R.layout.favorite_item, null);
		// A missing or empty hotel list, or a null entry, yields the bare layout with no data and
		// no listeners.
		if ((favorites.result.get(groupPosition).hotels == null) || (favorites.result.get(groupPosition).hotels.size() == 0)
				|| (favorites.result.get(groupPosition).hotels.get(childPosition) == null))
			return view;
		FavoriteBean.Result.Hotels hotel = favorites.result.get(groupPosition).hotels.get(childPosition);
		// The image view is stored on the activity, so activity.hotelImage holds the view of
		// whichever row was bound last.
		activity.hotelImage = (RemoteImageView) view.findViewById(R.id.favorate_iv);
		activity.hotelImage.setImageUrl(hotel.logo);
		TextView addressTextView = (TextView) view.findViewById(R.id.hotelAddress_favorite_tv);
		TextView scoreTextView = (TextView) view.findViewById(R.id.score_tv);
		view.findViewById(R.id.service_wifi);

		view.findViewById(R.id.service_park);
		view.findViewById(R.id.service_subway);

		scoreTextView.setText(hotel.score);
		// The label reads sname-name; for example, sname "ABC" and name "Inn" give "ABC-Inn", and
		// the spans cover indices 0 to 3, which is "ABC" only.
		String hotelinfo = hotel.sname + "-" + hotel.name;
		SpannableString hotel_name = new SpannableString(hotelinfo);
		// the short name part is bold and larger
		hotel_name.setSpan(new StyleSpan(Typeface.BOLD), 0, hotel.sname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The true argument makes 16 a density-independent size rather than raw pixels.
		hotel_name.setSpan(new AbsoluteSizeSpan(16, true), 0, hotel.sname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addressTextView.setText(hotel_name);

		// The last hotel of a group hides its separator line.
		if ((favorites.result.get(groupPosition).hotels.size() - 1) == childPosition)
		{
			view.findViewById(R.id.v_line).setVisibility(View.GONE);
		}

		// The bean row is copied into a Hotel carrying name, address, id, sv, score and logo, and
		// both listeners share this one instance.
		Hotel hotelItem = new Hotel();
		hotelItem.setName(hotel.name);
		hotelItem.setAddress(hotel.address);
		hotelItem.setHid(hotel.hid);
		hotelItem.setSv(hotel.sv);
		hotelItem.setScore(hotel.score);
		hotelItem.setLogo(hotel.logo);
		view.setOnClickListener(new HotelClickListener(activity, hotelItem));
		view.setOnLongClickListener(new HotelLongClickListener(activity, hotelItem));

		return view;
	}
}
