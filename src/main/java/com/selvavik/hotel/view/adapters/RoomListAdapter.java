/*
 * Renders the rooms of one room group as list rows. Each row shows a name, a basic description, a
 * wrapping line of tags, a styled price and an order button, plus a nested sub-row for each
 * favorable offer of that room. getView fills the main row and inflates the offer sub-rows again
 * on every bind. The main rows and the sub-rows share fillTags and bindPrice. Each enabled order
 * button carries its Room in its tag and routes clicks to this adapter, which hands the room to
 * the RoomOrderListener.
 */
package com.selvavik.hotel.view.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.model.TagModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomBooking;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomDescription;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomPrice;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.LineBreakLayout;
import com.selvavik.hotel.widget.StrikThruTextView;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

public final class RoomListAdapter extends BaseAdapter implements View.OnClickListener {
    Context context;
    RoomGroup roomGroup;
    RoomOrderListener listener;

    public RoomListAdapter(Context context, RoomGroup roomGroup, RoomOrderListener listener) {
        this.context = context;
        this.roomGroup = roomGroup;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // A null group gives zero rows, so getItem, which reads the group without a check, is not
        // reached in that case.
        return roomGroup == null ? 0 : GeneralUtil.sizeOf(roomGroup.getHdRooms());
    }

    @Override
    public final Object getItem(int position) {
        return roomGroup.getHdRooms().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_roomlist_item, null);
            holder = new RoomViewHolder(this);
            holder.roomName = (TextView) convertView.findViewById(R.id.roomname_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.orderButton = (TextView) convertView.findViewById(R.id.order_btn);
            holder.roomType = (TextView) convertView.findViewById(R.id.roomtype_tv);
            holder.favorableContainer = (ViewGroup) convertView.findViewById(R.id.favorableroomview);
            holder.favorableSeparator = convertView.findViewById(R.id.favroomsepline);
            holder.extraLine = (LineBreakLayout) convertView.findViewById(R.id.extra_line);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        // Most branches below set visibility, enablement and listener both ways, because
        // convertView may be a recycled row that still shows another room's state.
        Room room = (Room) getItem(position);
        if (room != null) {
            holder.roomName.setText(room.getRoomName());
            // 描述
            RoomDescription description = room.getDescription();
            if (description != null) {
                // An empty basic info hides the type line instead of showing a blank one.
                if (!TextUtils.isEmpty(description.getBasicInfo())) {
                    holder.roomType.setVisibility(View.VISIBLE);
                    holder.roomType.setText(description.getBasicInfo());
                } else {
                    holder.roomType.setVisibility(View.GONE);
                }
            } else {
                holder.roomType.setVisibility(View.GONE);
            }
            // 标签
            fillTags(room, holder.extraLine, false);
            // 订单
            RoomBooking booking = room.getBooking();
            if (booking != null) {
                // A status of 0 leaves the button disabled and without a listener. Any other
                // status enables it and routes clicks to onClick.
                if (booking.getStatus() == 0) {
                    holder.orderButton.setEnabled(false);
                    holder.orderButton.setOnClickListener(null);
                } else {
                    holder.orderButton.setEnabled(true);
                    holder.orderButton.setOnClickListener(this);
                }
                holder.orderButton.setText(booking.getButton());
                // onClick reads this tag to find which room to order.
                holder.orderButton.setTag(room);
                RoomPrice rPrice = booking.getRoomPrice();
                if (rPrice != null) {
                    bindPrice(rPrice, holder.price);
                }
            } else {
                // Without a booking the tag is cleared as well, so a recycled button cannot order
                // the previous room.
                holder.price.setVisibility(View.GONE);
                holder.orderButton.setEnabled(false);
                holder.orderButton.setOnClickListener(null);
                holder.orderButton.setTag(null);
            }
            // 优惠服务
            ArrayList<Room> favorableRooms = room.getFavorableRooms();
            // Offer sub-rows are rebuilt on every bind. Without this clearing, a recycled row
            // would keep the previous room's offers next to the new ones.
            holder.favorableContainer.removeAllViews();
            if (GeneralUtil.sizeOf(favorableRooms) > 0) {
                holder.favorableContainer.setVisibility(View.VISIBLE);
                holder.favorableSeparator.setVisibility(View.VISIBLE);
                int favorableCount = GeneralUtil.sizeOf(favorableRooms);
                for (int i = 0; i < favorableCount; i++) {
                    Room favroomItem = favorableRooms.get(i);
                    RoomDescription fdesc = favroomItem.getDescription();
                    RoomBooking fbooking = favroomItem.getBooking();
                    // An offer that lacks a description or a booking is skipped and gets no
                    // sub-row.
                    if (fdesc != null && fbooking != null) {
                        View favroomView = LayoutInflater.from(context).inflate(R.layout.hoteldetail_favorableroomlist_item, holder.favorableContainer, false);
                        // The sub-row button has the same id as the main button, so onClick treats
                        // both alike and reads the offer Room from the tag.
                        TextView orderButton = (TextView) favroomView.findViewById(R.id.order_btn);
                        orderButton.setText(fbooking.getButton());
                        if (fbooking.getStatus() == 0) {
                            orderButton.setEnabled(false);
                            orderButton.setOnClickListener(null);
                        } else {
                            orderButton.setEnabled(true);
                            orderButton.setOnClickListener(this);
                        }
                        orderButton.setTag(favroomItem);
                        LineBreakLayout favLineLayout = (LineBreakLayout) favroomView.findViewById(R.id.extra_line);
                        fillTags(favroomItem, favLineLayout, true);
                        // The price is bound only when the offer booking has one.
                        if (fbooking.getRoomPrice() != null) {
                            bindPrice(fbooking.getRoomPrice(), (TextView) favroomView.findViewById(R.id.price_tv));
                        }
                        // Each offer sub-row spans the container width and wraps its own height.
                        holder.favorableContainer.addView(favroomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The separator in the sub-row at the last loop index is hidden, so the
                        // offers end without a trailing line.
                        if (i == favorableCount - 1) {
                            View line = favroomView.findViewById(R.id.fsepline);
                            line.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                holder.favorableContainer.setVisibility(View.GONE);
                holder.favorableSeparator.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Builds one small grey tag label. Callers recolour some tags after creating them.
     */
    private TextView createTagView(String tagStr) {
        TextView t = new TextView(context);
        t.setTextSize(12);
        t.setTextColor(context.getResources().getColor(R.color.greytext));
        t.setText(tagStr);
        return t;
    }

    /**
     * Clears and refills a wrapping tag line. For an offer (fav true) the line starts with the
     * offer's name. For a main room it starts with the market price, struck through and prefixed
     * by the yuan sign, when the booking has a non-empty one. Next come the description's tags in
     * list order, the cash-back text, and then the room-count and payment-type texts, the last two
     * in yellow. Empty texts add nothing, and a null room leaves the line empty.
     */
    private void fillTags(Room room, LineBreakLayout parent, boolean fav) {
        parent.removeAllViews();
        if (room != null) {
            // 名称/门市价
            if (fav) {
                TextView nameTag = createTagView(room.getFavRoomName());
                parent.addView(nameTag);
            } else {
                RoomBooking booking = room.getBooking();
                if (booking != null && booking.getRoomPrice() != null) {
                    String mprice = booking.getRoomPrice().getPriceMarket();
                    if (!TextUtils.isEmpty(mprice)) {
                        // The market price uses a strike-through view in place of a createTagView
                        // label, with the same grey colour and size.
                        StrikThruTextView stvp = new StrikThruTextView(context);
                        stvp.setTextColor(context.getResources().getColor(R.color.greytext));
                        stvp.setText("￥" + booking.getRoomPrice().getPriceMarket());
                        stvp.setTextSize(12);
                        parent.addView(stvp);
                    }
                }
            }
            // 标签
            RoomDescription desc = room.getDescription();
            if (desc != null) {
                if (GeneralUtil.sizeOf(desc.getTags()) > 0) {
                    for (TagModel tag : desc.getTags()) {
                        TextView tagView = createTagView(tag.getContent());
                        parent.addView(tagView);
                    }
                }
                // 返现
                if (!TextUtils.isEmpty(desc.getBackCash())) {
                    TextView tagView = createTagView(desc.getBackCash());
                    parent.addView(tagView);
                }
                // 房间房量描述
                if (!TextUtils.isEmpty(desc.getRoomNumDesc())) {
                    TextView roomCntTv = createTagView(desc.getRoomNumDesc());
                    roomCntTv.setTextColor(context.getResources().getColor(R.color.yellowtext));
                    parent.addView(roomCntTv);
                }
                // 支付方式
                if (!TextUtils.isEmpty(desc.getPaymentType())) {
                    TextView paymentTypeTv = createTagView(desc.getPaymentType());
                    paymentTypeTv.setTextColor(context.getResources().getColor(R.color.yellowtext));
                    parent.addView(paymentTypeTv);
                }
            }
        }
    }

    /**
     * Builds the price text from the symbol, the description and the suffix, and styles up to
     * three parts with separate spans: the first character as the symbol, the trailing suffix, and
     * the part in between as the number. If the joined text is "$120up" with symbol "$" and suffix
     * "up", the symbol span covers 0 to 1, the suffix span 4 to 6 and the number span 1 to 4. An
     * empty result hides the view.
     */
    private static void bindPrice(RoomPrice price, TextView priceView) {
        boolean hasSymbol = !TextUtils.isEmpty(price.getSymbol());
        String priceText = GeneralUtil.concat(price.getSymbol(), price.getPriceDesc(), price.getPriceSuffix());
        if (!TextUtils.isEmpty(priceText)) {
            priceView.setVisibility(View.VISIBLE);
            SpannableString spanableInfo = new SpannableString(priceText);
            // Only the first character is styled as the symbol, so the offsets assume a
            // one-character symbol at the start.
            if (hasSymbol)
                spanableInfo.setSpan(new TextAppearanceSpan(
                        InnmallApp.getInstance(),
                        R.style.hoteldetail_rmb_text), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int suffIdx = 0;
            if (!TextUtils.isEmpty(price.getPriceSuffix())) {
                spanableInfo.setSpan(
                        new TextAppearanceSpan(
                                InnmallApp.getInstance(),
                                R.style.hoteldetail_qi_text),
                        priceText.length() - price.getPriceSuffix().length(),
                        priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                suffIdx = priceText.length() - price.getPriceSuffix().length();
            }
            // With no suffix, suffIdx stays 0 and the number span runs to the end of the text.
            int idx = suffIdx > 0 ? suffIdx : priceText.length();
            spanableInfo.setSpan(
                    new TextAppearanceSpan(InnmallApp.getInstance(),
                            R.style.hoteldetail_rmb_num_text),
                    hasSymbol ? 1 : 0, idx,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spanableInfo);
        } else {
            priceView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only clicks from an order_btn view are handled. A missing room or listener makes the
        // click do nothing.
        switch (v.getId()) {
            case R.id.order_btn:
                Room room = (Room) v.getTag();
                if (room != null && listener != null) {
                    listener.onRoomOrder(room);
                }
                break;
        }
    }
}
