/*
 * Bottom dialog listing an order's room price breakdown. show2 builds and shows the dialog, and
 * onCreate inflates its view from the room type name and two price strings and wires the back
 * button to dismiss it. Both strings are ### lists of entries with three backtick-separated
 * fields, shown in the left, middle and right columns. An entry whose first field contains 总额 goes
 * to the footer total row instead of the list.
 */
package com.selvavik.hotel.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.model.Order;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

/**
 * 房费明细弹窗
 */
public final class OrderPriceDialog extends Dialog {

	private Order order;

	private String priceDetails;

	private String extraPrices;

	private OrderPriceDialog(Context context, Order order, String priceDetails, String extraPrices) {
		super(context, R.style.customBottomDialog);
		this.order = order;
		this.extraPrices = extraPrices;
		this.priceDetails = priceDetails;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		this.setContentView(OrderPriceDialog.getView(context, this.order, this.priceDetails, this.extraPrices));
		View back_btn = this.findViewById(R.id.backpg);
		back_btn.setOnClickListener(new DismissClickListener(this));
	}

	public static void show2(Context context, Order order, String priceDetails, String extraPrices) {
		OrderPriceDialog dialog = new OrderPriceDialog(context, order, priceDetails, extraPrices);
		dialog.show();
	}

	private static View getView(Context context, Order order, String priceDetails, String extraPrices) {
		View view = LayoutInflater.from(context).inflate(R.layout.order_price_summery, null);
		TextView title_txt = (TextView) view.findViewById(R.id.popup_title);
		title_txt.setText("房费明细");
		TextView txtRoomType = (TextView) view.findViewById(R.id.popup_roomtype);
		txtRoomType.setText(order.getRoomTypeName());

		ListView listView = (ListView) view.findViewById(R.id.price_list);
		listView.setSelector(R.color.transparent);

		String[] totalItem = null;
		ArrayList<String[]> items = new ArrayList<String[]>(5);
		// Entries that are empty, lack a backtick or do not split into exactly three fields are
		// skipped. For example, 房费`1晚`200 becomes one row, while 房费`200 is ignored.
		if (!TextUtils.isEmpty(priceDetails)) {
			String[] details = priceDetails.split("###");
			if (details != null) {
				for (String detail : details) {
					if (!TextUtils.isEmpty(detail) && detail.contains("`")) {
						String[] item = detail.split("`");
						if (item != null && item.length == 3) {
							if (!item[0].contains("总额")) {
								items.add(item);
							} else {
								totalItem = item;
							}
						}
					}
				}
			}
		}

		// Extra prices are appended after the detail rows. A total entry found here replaces one
		// from the details, because the last total seen wins.
		if (!TextUtils.isEmpty(extraPrices)) {
			String[] details = extraPrices.split("###");
			if (details != null) {
				for (String detail : details) {
					if (!TextUtils.isEmpty(detail) && detail.contains("`")) {
						String[] item = detail.split("`");
						if (item != null && item.length == 3) {
							if (!item[0].contains("总额")) {
								items.add(item);
							} else {
								totalItem = item;
							}
						}
					}
				}
			}
		}

		PriceListAdapter adapter = new PriceListAdapter(context, items);
		listView.setAdapter(adapter);

		// Without a total entry, the footer views keep their layout defaults; the middle view is
		// null-checked before use.
		if (totalItem != null) {
			TextView left = (TextView) view.findViewById(R.id.left_tv);
			left.setText(totalItem[0]);

			TextView right = (TextView) view.findViewById(R.id.right_tv);
			right.setTextColor(0xFFFF5004);

			TextView middleView = (TextView) view.findViewById(R.id.middle_tv);
			if (middleView != null) {
				middleView.setText(totalItem[1]);
			}

			String totalPrice = totalItem[2];
			if (!TextUtils.isEmpty(totalPrice)) {
				// The price gets a ￥ prefix if it lacks one. The first character then takes the
				// small currency style and the rest the large number style, so 200 becomes ￥200
				// with a small ￥.
				if (!totalPrice.startsWith("￥")) {
					totalPrice = "￥" + totalPrice;
				}

				SpannableString spanPrice = new SpannableString(totalPrice);
				TextAppearanceSpan smallRMBStyle = new TextAppearanceSpan(context, R.style.hoteldetail_rmb_text);
				spanPrice.setSpan(smallRMBStyle, 0, 1, Spanned.SPAN_POINT_MARK);
				TextAppearanceSpan bigRMBStyle = new TextAppearanceSpan(context, R.style.hoteldetail_rmb_num_text);
				spanPrice.setSpan(bigRMBStyle, 1, spanPrice.length(), Spanned.SPAN_POINT_MARK);
				right.setText(spanPrice);
			}
		}

		return view;
	}
}
