/*
 * Drives an expandable room list where each group is a Room from the room group's star rooms and
 * its children are that room's favorable rooms. A group row also shows the room's company rooms
 * inside its own container, bound by the same bindRoom routine as the children. Tapping one of
 * those rows opens the detail dialog through the shared RoomClickListener. Order buttons and the
 * expand control both call this adapter's onClick, which either passes the tagged Room to the
 * order callback or toggles the group in the ExpandableListView given to the constructor. Child
 * rows open the same dialog through onChildClick.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavik.hotel.model.TagModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomBooking;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomDescription;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomPrice;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewHolder;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.RoomDetailDialog;
import com.selvavik.hotel.widget.InnRelativeLayout;
import com.selvavik.hotel.widget.LineBreakLayout;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

public final class RoomExpandableListAdapter extends BaseExpandableListAdapter implements
		OnClickListener, OnChildClickListener {
	/**
	 * RoomClickListener reads context and callback directly when it builds the detail dialog.
	 */
	Context context;
	RoomOrderListener callback;
	HotelDetailResult.RoomGroup roomGroup;
	/**
	 * Kept so onClick can expand or collapse a group when its expand control is tapped.
	 */
	ExpandableListView expandableListView;

	/**
	 * One listener is shared by every company room row, and each row carries its own Room in its
	 * tag.
	 */
	RoomClickListener clickListener = new RoomClickListener(this);

	public RoomExpandableListAdapter(Context context,
			ExpandableListView expandableListView, RoomGroup roomGroup,
			RoomOrderListener callback) {
		this.context = context;
		this.expandableListView = expandableListView;
		this.roomGroup = roomGroup;
		this.callback = callback;
	}

	@Override
	public int getGroupCount() {
		return roomGroup != null ? GeneralUtil.sizeOf(roomGroup
				.getStarHdRooms()) : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the star room list is checked for emptiness. groupPosition must be a valid index
		// into it, and the result is the size of that group's favorable room list.
		return roomGroup != null
				&& GeneralUtil.sizeOf(roomGroup.getStarHdRooms()) > 0 ? GeneralUtil
				.sizeOf(roomGroup.getStarHdRooms().get(groupPosition)
						.getFavorableRooms()) : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return roomGroup != null
				&& GeneralUtil.sizeOf(roomGroup.getStarHdRooms()) > 0 ? roomGroup
				.getStarHdRooms().get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when there is no room group, no star rooms, or the group has no favorable
		// rooms. Otherwise childPosition indexes the favorable list directly.
		return roomGroup != null
				&& GeneralUtil.sizeOf(roomGroup.getStarHdRooms()) > 0
				&& GeneralUtil.sizeOf(roomGroup.getStarHdRooms()
						.get(groupPosition).getFavorableRooms()) > 0 ? roomGroup
				.getStarHdRooms().get(groupPosition).getFavorableRooms()
				.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group views are recycled, which is why the company container is cleared and visibilities
		// are set in both branches below.
		if (convertView == null) {
			convertView = LayoutInflater.from(InnmallApp.getInstance())
					.inflate(R.layout.hoteldetail_startroomlist_item, parent,
							false);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		HotelDetailResult.Room room = (Room) getGroup(groupPosition);
		if (room != null) {
			holder.setText(R.id.roomname_tv, room.getRoomName());
			// The group position stored in the tag is read back as an Integer in onClick to expand
			// or collapse this group.
			View expandView = holder.getView(R.id.expanclick_view);
			if (GeneralUtil.sizeOf(room.getFavorableRooms()) > 0) {
				expandView.setVisibility(View.VISIBLE);
				expandView.setTag(groupPosition);
				expandView.setOnClickListener(this);
				// The minimum price is only shown for expandable rooms. Otherwise the price view
				// is hidden.
				setPriceText(room.getMinPrice(),
						(TextView) holder.getView(R.id.price_tv));
			} else {
				// A room with no favorable rooms has nothing to expand, so both the control and
				// the minimum price are hidden.
				expandView.setVisibility(View.GONE);
				holder.getView(R.id.price_tv).setVisibility(View.GONE);
			}

			// 企业房型
			ViewGroup companyRoomLayout = (ViewGroup) holder
					.getView(R.id.companyroomview);
			// Without this, a recycled view would keep the company rows of the room it showed
			// before and add new ones after them.
			companyRoomLayout.removeAllViews();

			boolean havefRooms = GeneralUtil.sizeOf(room.getFavorableRooms()) > 0;

			if (room != null
					&& GeneralUtil.sizeOf(room.getCompanyRooms()) > 0) {
				companyRoomLayout.setVisibility(View.VISIBLE);
				View lastRoomView = null;
				ArrayList<HotelDetailResult.Room> comRooms = room
						.getCompanyRooms();
				for (int i = 0; i < comRooms.size(); i++) {
					HotelDetailResult.Room iroomInfo = comRooms.get(i);
					lastRoomView = LayoutInflater.from(context).inflate(
							R.layout.hoteldetail_favorableroomlist_item,
							companyRoomLayout, false);
					// Company rows reuse the favorable-row layout. Passing isFaVoRoom false keeps
					// their separator indented by 14dp, even on the last row.
					bindRoom(iroomInfo, ViewHolder.getHolder(lastRoomView),
							i == comRooms.size() - 1, false);
					lastRoomView.setTag(iroomInfo);
					lastRoomView.setOnClickListener(clickListener);
					companyRoomLayout.addView(lastRoomView);
				}
				// When the room has no favorable children, the separator under the last company
				// row is hidden.
				if (lastRoomView != null && !havefRooms) {
					View sepline = lastRoomView.findViewById(R.id.fsepline);
					if (sepline != null) {
						sepline.setVisibility(View.GONE);
					}
				}
			} else {
				companyRoomLayout.setVisibility(View.GONE);
			}

			ImageView foldImage = (ImageView) holder.getView(R.id.fodepic);
			// An expanded group shows the unfold icon and hides its separator. A collapsed group
			// shows the fold icon and the separator.
			if (isExpanded) {
				foldImage.setImageResource(R.drawable.hoteldetail_room_unfode);
				holder.getView(R.id.sepline).setVisibility(View.GONE);
			} else {
				foldImage.setImageResource(R.drawable.hoteldetail_room_fode);
				holder.getView(R.id.sepline).setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The grey background is applied only at inflation. Because every child view is
			// created here, recycled child views already have it.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hoteldetail_favorableroomlist_item, parent, false);
			convertView.setBackgroundColor(0xfff1f1f1);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		bindRoom((Room) getChild(groupPosition, childPosition), holder,
				isLastChild, true);
		InnRelativeLayout rootView = (InnRelativeLayout) holder
				.getView(R.id.viewframe);
		// Only the first child of a group draws a shadow, and the else branch turns it off again
		// on recycled views.
		if (childPosition == 0) {
			rootView.setShowShadow(true);
		} else {
			rootView.setShowShadow(false);
		}

		return convertView;
	}

	/**
	 * Binds one room row for either a favorable child or a company row. When description or
	 * booking is missing, the row's order button, price and labels are cleared.
	 */
	private void bindRoom(Room room, ViewHolder holder, boolean isLast,
			boolean isFaVoRoom) {
		// room is dereferenced before any check, so it must not be null.
		RoomDescription desc = room.getDescription();
		RoomBooking book = room.getBooking();
		if (desc != null && book != null) {
			TextView orderBtn = (TextView) holder.getView(R.id.order_btn);
			orderBtn.setText(book.getButton());
			// Status 0 disables ordering. Any other status sends taps to this adapter's onClick,
			// which reads the room from the tag set just below.
			if (book.getStatus() == 0) {
				orderBtn.setEnabled(false);
				orderBtn.setOnClickListener(null);
			} else {
				orderBtn.setEnabled(true);
				orderBtn.setOnClickListener(this);
			}

			orderBtn.setTag(room);

			TextView priceText = (TextView) holder.getView(R.id.price_tv);
			// The 14dp left padding is applied only to row prices; getGroupView sets no padding on
			// its own price view.
			priceText.setPadding(ViewUtils.dpToPx(context, 14), 0, 0, 0);
			setPriceText(book.getRoomPrice(), priceText);

			LineBreakLayout layBreakLayout = (LineBreakLayout) holder
					.getView(R.id.extra_line);
			// Labels are rebuilt on every bind in this order: favorable room name, description
			// tags, back cash, room-number note, payment type. The last two switch to the yellow
			// text color.
			layBreakLayout.removeAllViews();

			if (room != null) {
				layBreakLayout.addView(createTextView(room.getFavRoomName()));
				RoomDescription roomDescription = room.getDescription();
				if (roomDescription != null) {
					if (GeneralUtil.sizeOf(roomDescription.getTags()) > 0) {
						for (TagModel tag : roomDescription.getTags()) {
							layBreakLayout.addView(createTextView(tag
									.getContent()));
						}
					}
					String capact = roomDescription.getBackCash();
					if (!TextUtils.isEmpty(capact)) {
						layBreakLayout.addView(createTextView(capact));
					}

					if (!TextUtils.isEmpty(roomDescription.getRoomNumDesc())) {
						TextView textView = createTextView(roomDescription
								.getRoomNumDesc());
						textView.setTextColor(context.getResources().getColor(
								R.color.yellowtext));
						layBreakLayout.addView(textView);
					}

					// 现付和预付的显示
					if (!TextUtils.isEmpty(roomDescription.getPaymentType())) {
						TextView textView = createTextView(roomDescription
								.getPaymentType());

						textView.setTextColor(context.getResources().getColor(
								R.color.yellowtext));
						layBreakLayout.addView(textView);
					}
				}
			}
			// The separator runs full width only under the last favorable child; company rows and
			// other children indent it by 14dp.
			if (isLast && isFaVoRoom) {
				ViewUtils.setLeftMargin(holder.getView(R.id.fsepline), 0);
			} else {
				ViewUtils.setLeftMargin(holder.getView(R.id.fsepline), ViewUtils
						.dpToPx(context, 14));
			}
		} else {
			// Clearing every part here stops a recycled view from showing the previous room's
			// button, price, tag or labels.
			TextView orderBtn = (TextView) holder.getView(R.id.order_btn);
			orderBtn.setText(null);
			orderBtn.setEnabled(false);
			orderBtn.setOnClickListener(null);
			orderBtn.setTag(null);
			holder.getView(R.id.price_tv).setVisibility(View.GONE);
			((LineBreakLayout) holder.getView(R.id.extra_line)).removeAllViews();
		}
	}

	/**
	 * Base label style is 12sp grey text, and callers may change the color afterwards.
	 */
	private TextView createTextView(String text) {
		TextView textView = new TextView(context);
		textView.setTextSize(12);
		textView.setTextColor(context.getResources().getColor(
				R.color.greytext));
		textView.setText(text);
		return textView;
	}

	/**
	 * A null roomPrice returns without touching the view. Otherwise the text is built from symbol,
	 * price description and suffix, and up to three appearance spans style the symbol, the number
	 * and the suffix.
	 */
	private static void setPriceText(RoomPrice roomPrice, TextView textView) {
		if (roomPrice != null) {
			boolean showRmb = !TextUtils.isEmpty(roomPrice.getSymbol());
			String originText = GeneralUtil.concat(roomPrice.getSymbol(),
					roomPrice.getPriceDesc(), roomPrice.getPriceSuffix());
			if (!TextUtils.isEmpty(originText)) {
				textView.setVisibility(View.VISIBLE);
				SpannableString spannableString = new SpannableString(
						originText);
				// The symbol span covers only index 0 to 1, so the symbol is expected to be a
				// single character at the start of the text.
				if (showRmb) {
					spannableString
							.setSpan(
									new TextAppearanceSpan(InnmallApp
											.getInstance(),
											R.style.hoteldetail_rmb_text), 0, 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// 起文字
				int priceEndLen = 0;
				// The suffix span covers the last suffix-length characters. For example, symbol
				// "$", description "120" and suffix "+" give "$120+" of length 5, so the suffix
				// span is 4 to 5 and priceEndLen becomes 4.
				if (!TextUtils.isEmpty(roomPrice.getPriceSuffix())) {
					spannableString
							.setSpan(
									new TextAppearanceSpan(InnmallApp
											.getInstance(),
											R.style.hoteldetail_qi_text),
									originText.length()
											- roomPrice.getPriceSuffix()
													.length(),
									originText.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceEndLen = originText.length()
							- roomPrice.getPriceSuffix().length();
				}
				// Without a suffix, priceEndLen stays 0 and falls back to the full length. For
				// "$120" the number span therefore runs 1 to 4, and without a symbol it starts at
				// 0.
				priceEndLen = priceEndLen > 0 ? priceEndLen : originText
						.length();

				// 价格文字
				spannableString
						.setSpan(
								new TextAppearanceSpan(InnmallApp
										.getInstance(),
										R.style.hoteldetail_rmb_num_text),
								showRmb ? 1 : 0, priceEndLen,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(spannableString);

			} else {
				textView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Order buttons and expand controls share this listener, so the view id selects the
		// action.
		switch (v.getId()) {
		case R.id.order_btn:
			// The Room tag is set in bindRoom. A null tag or a missing callback does nothing.
			HotelDetailResult.Room room = (Room) v.getTag();
			if (room != null && callback != null) {
				callback.onRoomOrder(room);
			}
			break;
		case R.id.expanclick_view:
			int posotion = (Integer) v.getTag();
			if (expandableListView.isGroupExpanded(posotion)) {
				expandableListView.collapseGroup(posotion);
			} else {
				expandableListView.expandGroup(posotion);
			}
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child is read back through the list's own adapter and shown in the same detail
		// dialog as company rows. Returning true marks the click as handled.
		ExpandableListAdapter ada = parent.getExpandableListAdapter();
		Room cRoom = (Room) ada.getChild(groupPosition, childPosition);
		RoomDetailDialog.create(context, cRoom, callback, 1).show();
		return true;
	}

}
