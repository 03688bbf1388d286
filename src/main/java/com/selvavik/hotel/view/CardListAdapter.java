/*
 * Feeds MemberCardActivity.currentCards into the card list, one row per HotelCard. Each row is
 * inflated once and its views are cached in a CardListViewHolder tag, so a recycled row must have
 * every view reset. Unbound cards show the brand name and a reason to bind. Bound cards show a
 * styled discount and a point count, falling back to the point saved in the brand's web session.
 * Images load through RemoteImageView, keyed by position and the list view.
 */
package com.selvavik.hotel.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

final class CardListAdapter extends BaseAdapter {

	CardListAdapter(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count comes from GeneralUtil.sizeOf applied to activity.currentCards.
		return GeneralUtil.sizeOf(activity.currentCards);
	}

	@Override
	public Object getItem(int position) {
		return activity.currentCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardListViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hotelcard_list_item, null);
			holder = new CardListViewHolder(this);
			holder.cardNameTv = (TextView) convertView.findViewById(R.id.cardnameTv);
			holder.rebateTv = (TextView) convertView.findViewById(R.id.rebateTv);
			holder.whyBindTv = (TextView) convertView.findViewById(R.id.whybind_tv);
			holder.brandPic = (RemoteImageView) convertView.findViewById(R.id.brandPic);
			holder.couponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
			holder.couponLabelTv = (TextView) convertView.findViewById(R.id.couponlabel_tv);
			holder.cardTopView = convertView.findViewById(R.id.card_top_view);
			holder.angleTv = (TextView) convertView.findViewById(R.id.angleTv);
			holder.brandLogo = (RemoteImageView) convertView.findViewById(R.id.brandLogo);
			convertView.setTag(holder);
		} else {
			holder = (CardListViewHolder) convertView.getTag();
		}
		HotelCard data = (HotelCard) getItem(position);
		if (data != null) {
			// Both branches set the visibility of rebateTv, couponTv and whyBindTv, because a
			// recycled row may still show the other state.
			if (!data.isBind()) {
				holder.rebateTv.setVisibility(View.GONE);
				holder.cardNameTv.setText(data.getBrandName());

				holder.couponTv.setVisibility(View.GONE);
				holder.whyBindTv.setVisibility(View.VISIBLE);
				holder.whyBindTv.setText(data.getNobind_desc());
			} else {
				holder.rebateTv.setVisibility(View.VISIBLE);
				String discount = data.getDiscount();
				// a trailing '折' is split off into the unit
				if (!TextUtils.isEmpty(discount) && discount.charAt(discount.length() - 1) == '折') {
					// The card itself is changed: "8.5折" becomes discount "8.5" and unit "折", so
					// on later binds the discount no longer ends in that character and this branch
					// is skipped.
					data.setDiscount(discount.substring(0, discount.length() - 1));
					data.setUnit(discount.substring(discount.length() - 1, discount.length()));
				}
				if (!TextUtils.isEmpty(data.getUnit()) && !TextUtils.isEmpty(data.getDiscount())) {

					SpannableString ss = new SpannableString(GeneralUtil.concat(data.getDiscount(), data.getUnit()));
					TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity, R.style.card_unit);
					// The span covers only the unit's characters at the end. For "8.5" plus "折"
					// the text has length 4, so the span runs from 3 to 4 and is drawn with the
					// card_unit style.
					ss.setSpan(textAppearanceSpan, ss.length() - data.getUnit().length(), ss.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.rebateTv.setText(ss);
					holder.rebateTv.setVisibility(View.VISIBLE);
				} else {
					// A missing discount or a missing unit hides the rebate text entirely.
					holder.rebateTv.setVisibility(View.GONE);
				}
				holder.cardNameTv.setText(data.getCardName());
				holder.whyBindTv.setVisibility(View.GONE);

				holder.couponTv.setVisibility(View.VISIBLE);
				String point = data.getPoint();
				if (TextUtils.isEmpty(point)) {
					// If the card's point is empty, it is read from the "session.userpoint" value
					// saved in the web session for the card's bind channel.
					WebSession ws = WebSession.getInstance(activity, TypeUtils.getBindChannel(data.getBrandType()));
					point = ws.loadValue("session.userpoint");
				}
				if (!TextUtils.isEmpty(point)) {
					// The "分" character is stripped before the value goes through
					// GeneralUtil.floatToIntString; for example, "1200分" becomes "1200".
					point = point.replace("分", "");
				}
				// Checked again because a value that was only "分" is empty after stripping, and in
				// that case both point views are hidden.
				if (!TextUtils.isEmpty(point)) {
					holder.couponTv.setVisibility(View.VISIBLE);
					holder.couponLabelTv.setVisibility(View.VISIBLE);
					holder.couponTv.setText(GeneralUtil.floatToIntString(point));
				} else {
					holder.couponTv.setVisibility(View.GONE);
					holder.couponLabelTv.setVisibility(View.GONE);
				}
			}

			if (!TextUtils.isEmpty(data.getBackImg())) {
				holder.brandPic.setDefaultImage(R.drawable.membercard_loading);
				holder.brandPic.loadImage(data.getBackImg(), position, activity.cardListView);
			}
			holder.brandLogo.setVisibility(View.INVISIBLE);
			holder.brandLogo.loadImage(data.getLogo(), position, activity.cardListView);

			// The corner label shows when the card has any notify items; INVISIBLE keeps its
			// layout space.
			if (GeneralUtil.sizeOf(data.getNotify_items()) > 0) {
				holder.angleTv.setVisibility(View.VISIBLE);
			} else {
				holder.angleTv.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	final MemberCardActivity activity;

}
