/*
 * Binds the order list to rows of the order_list_item layout. OrderPageCallback sets and refreshes
 * the orders field from outside; while it is null the adapter reports zero rows. getView inflates
 * a row only once, caches its TextViews in a ViewHolder stored as the view tag, and on reuse only
 * rebinds them. Each row shows the hotel name with the part before the first hyphen styled bold, a
 * month and day check-in to check-out range, the night count, the room count, the price and a
 * status line coloured by status code.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.utility.DateUtil;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class OrderListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * OrderPageCallback assigns the activity's own list object here, so additions or clears on
     * that list show up after notifyDataSetChanged.
     */
    ArrayList<Order> orders;

    public OrderListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public final Object getItem(int position) {
        return orders == null ? null : orders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the list has no view to recycle; the holder then saves the
        // seven findViewById lookups on every later bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder = new ViewHolder(this);
            holder.hotelNameView = (TextView) convertView
                    .findViewById(R.id.hotelName_tv);
            holder.checkInView = (TextView) convertView
                    .findViewById(R.id.checkInDate_tv);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.orderStats_tv);
            holder.roomTypeView = (TextView) convertView
                    .findViewById(R.id.roomtype_tv);
            holder.roomNumView = (TextView) convertView
                    .findViewById(R.id.roomnum_tv);
            holder.daysView = (TextView) convertView.findViewById(R.id.days_tv);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This reads orders without a null check; getCount returns 0 while orders is null, so no
        // rows are requested in that state.
        Order order = orders.get(position);
        if (!TextUtils.isEmpty(order.getHotelName())) {
            SpannableString ss;
            ss = new SpannableString(order.getHotelName());
            // Example: for "Grand-East" the hyphen is at index 5, so characters 0 to 4, "Grand",
            // get the bold_text appearance; a name without a hyphen is shown without a span.
            int pos = order.getHotelName().indexOf("-");
            if (pos >= 0) {
                ss.setSpan(new TextAppearanceSpan(parent.getContext(), R.style.bold_text), 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.hotelNameView.setText(ss);
        } else {
            holder.hotelNameView.setText("");
        }

        String checkIn = order.getCheckIn();
        String checkOut = order.getCheckOut();
        StringBuffer dateSb = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(checkIn)) {
            // Slashes become hyphens so that slash-separated dates parse with the yyyy-MM-dd
            // pattern; daysBetween below receives the converted string.
            checkIn = checkIn.replace("/", "-");
            cal.setTime(DateUtil.parseDate(checkIn, "yyyy-MM-dd"));
            // Calendar months are zero-based, hence the +1; the check-in part ends with a
            // separator that the check-out part then completes.
            dateSb.append(cal.get(Calendar.MONTH) + 1).append("月").append(cal.get(Calendar.DATE)).append("日 - ");
        }

        if (!TextUtils.isEmpty(checkOut)) {
            checkOut = checkOut.replace("/", "-");
            cal.setTime(DateUtil.parseDate(checkOut, "yyyy-MM-dd"));
            dateSb.append(cal.get(Calendar.MONTH) + 1).append("月").append(cal.get(Calendar.DATE)).append("日");
        }


        holder.roomTypeView.setText(order.getRoomTypeName());
        // Any exception from the night count is caught, and the days view is left unchanged.
        try {
            holder.daysView.setText(DateUtil.daysBetween(checkIn, checkOut, "yyyy-MM-dd") + "晚");
        } catch (Exception ex) {

        }

        holder.roomNumView.setText(order.getRoomNum() + "间");
        holder.priceView.setText(order.getTotalPrice());
        holder.checkInView.setText(dateSb.toString());

        // Status 0 and 2 are shown in brightcolor, and 1 and every other value in greytext; the
        // text always comes from the order's status description.
        if (order.getStatus() == 0) {
            holder.statusView.setText(order.getStatusDesc());
            holder.statusView.setTextColor(context.getResources().getColor(
                    R.color.brightcolor));
        } else if (order.getStatus() == 1) {
            holder.statusView.setText(order.getStatusDesc());
            holder.statusView.setTextColor(context.getResources().getColor(
                    R.color.greytext));
        } else if (order.getStatus() == 2) {
            holder.statusView.setText(order.getStatusDesc());
            holder.statusView.setTextColor(context.getResources().getColor(
                    R.color.brightcolor));

        } else {
            holder.statusView.setText(order.getStatusDesc());
            holder.statusView.setTextColor(context.getResources().getColor(
                    R.color.greytext));

        }

        return convertView;
    }
}
