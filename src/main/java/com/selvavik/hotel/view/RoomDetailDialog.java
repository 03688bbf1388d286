/*
 * Full-screen dialog that shows one room's name, prices, picture, tips and service list, with an
 * optional order bar. The create methods inflate the popup layout and pass it to the private
 * constructor. The constructor injects the annotated views from that layout, fills them from the
 * Room and finally sets the view as content. Apart from the name, fields are filled only when the
 * room has a booking with a room price, and a null room leaves the layout unfilled. priceType 1
 * switches the top line to the total price and is one condition for showing the order bar.
 */
package com.selvavik.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult.MemberPrice;
import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomPrice;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.view.adapters.RoomOrderListener;
import com.selvavik.hotel.widget.RemoteImageView;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

public final class RoomDetailDialog extends Dialog {
    Room room;
    RoomOrderListener roomSelectListener;
    /**
     * 1 selects the total-price display; any other value, including the 0 from the short create,
     * shows the market price.
     */
    int priceType;

    @InjectView(id = R.id.backpage)
    View backView;

    @InjectView(id = R.id.roomname_tv)
    TextView roomNameText;

    @InjectView(id = R.id.marketprice_tv)
    TextView marketPriceText;

    @InjectView(id = R.id.memberprice_tv)
    TextView memberPriceText;

    @InjectView(id = R.id.ortherprice_tv)
    TextView otherPriceText;

    @InjectView(id = R.id.roompic)
    RemoteImageView roomPic;

    @InjectView(id = R.id.serviceview)
    LinearLayout serviceLayout;

    @InjectView(id = R.id.tip_tv)
    TextView tipText;

    @InjectView(id = R.id.tipsepline)
    View tipSepLine;

    @InjectView(id = R.id.scrollview)
    View scrollView;

    @InjectView(id = R.id.orderBtnView)
    View orderBtnView;

    @InjectView(id = R.id.btmprice_tv)
    TextView btmPriceText;

    @InjectView(id = R.id.next_btn)
    TextView nextBtn;

    /**
     * Builds a view-only dialog: with no listener and priceType 0, the order bar stays hidden.
     */
    public static RoomDetailDialog create(Context context, Room room) {
        return create(context, room, null, 0);
    }

    public static RoomDetailDialog create(Context context, Room room,
            RoomOrderListener listener, int priceType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.hoteldetail_roompopup_view, null);
        return new RoomDetailDialog(context, view, room, listener, priceType);
    }

    private RoomDetailDialog(Context context, View view, Room room,
            RoomOrderListener listener, int priceType) {
        super(context, R.style.fullscreenDialog);

        this.roomSelectListener = listener;
        this.priceType = priceType;
        this.room = room;

        if (room != null) {
            // Views must be injected before any field below is used, and they are injected only
            // for a non-null room.
            ViewInjector.inject(this, view, 0);

            // Tapping the back view or the scroll area both dismiss the dialog.
            backView.setOnClickListener(new CloseClickListener(this));
            scrollView.setOnClickListener(new ScrollClickListener(this));

            roomNameText.setText(room.getRoomName());

            if (room.getBooking() != null
                    && room.getBooking().getRoomPrice() != null) {
                RoomPrice price = room.getBooking().getRoomPrice();

                // The total price is styled in the yellow text color at 15sp, with the member line
                // set to 13sp.
                if (priceType == 1) {
                    marketPriceText.setText(GeneralUtil.concat("总价：", price.getSymbol(),
                            price.getPrice()));
                    marketPriceText.setTextColor(context.getResources()
                            .getColor(R.color.yellowtext));
                    marketPriceText.setTextSize(15);
                    memberPriceText.setTextSize(13);
                } else {
                    marketPriceText.setText(GeneralUtil.concat("门市价：", price.getSymbol(),
                            price.getPriceMarket()));
                }

                if (!TextUtils.isEmpty(price.getMember())) {
                    memberPriceText.setVisibility(View.VISIBLE);
                    // The member line reuses the same symbol and price as the total line, prefixed
                    // with the member label.
                    memberPriceText.setText(GeneralUtil.concat(price.getMember(),
                            price.getSymbol(), price.getPrice()));
                } else {
                    memberPriceText.setVisibility(View.GONE);
                }

                ArrayList<MemberPrice> memberPrices = price.getMemberPrices();
                StringBuffer buffer = new StringBuffer();

                // Member prices are joined with two spaces, e.g. entries ("A", 90) and ("B", 80)
                // give "A90  B80". No entries leave the buffer empty, so the line is hidden.
                if (GeneralUtil.sizeOf(memberPrices) > 0) {
                    for (MemberPrice mPrice : memberPrices) {
                        if (buffer.length() > 0) {
                            buffer.append("  ");
                        }

                        buffer.append(mPrice.getMember())
                                .append(mPrice.getPrice());
                    }
                }

                if (buffer.length() > 0) {
                    otherPriceText.setVisibility(View.VISIBLE);
                    otherPriceText.setText(buffer.toString());
                } else {
                    otherPriceText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(room.getRoomImg())) {
                    roomPic.setImageUrl(room.getRoomImg());
                }

                // The tip text is only set when a description exists; otherwise only the separator
                // is hidden, and tipText keeps its layout content.
                if (room.getDescription() != null) {
                    tipSepLine.setVisibility(View.VISIBLE);
                    tipText.setText(room.getDescription().getRoomTips());
                } else {
                    tipSepLine.setVisibility(View.GONE);
                }

                if (room.getDescription() == null
                        || GeneralUtil.sizeOf(room.getDescription().getRoomDescriptions()) <= 0) {
                    serviceLayout.setVisibility(View.GONE);
                } else {
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceLayout.removeAllViews();

                    KeyValueModel model1 = null;
                    ArrayList<KeyValueModel> serviceModels = room
                            .getDescription().getRoomDescriptions();
                    int modelSize = serviceModels.size();

                    // each row shows two services side by side
                    for (int j = 0; j < modelSize; j++) {
                        KeyValueModel model = serviceModels.get(j);
                        model1 = null;

                        if (j + 1 < modelSize) {
                            model1 = serviceModels.get(j + 1);
                        }

                        // The extra j++ together with the loop's own step advances by two, so five
                        // services give rows (0,1), (2,3) and (4), with the second column of the
                        // last row left as inflated.
                        j++;

                        // Inflated with the parent for layout params but not attached, then added
                        // with explicit MATCH_PARENT width and WRAP_CONTENT height.
                        View itemView = LayoutInflater.from(getContext())
                                .inflate(
                                        R.layout.hoteldetail_roompopup_service_item,
                                        serviceLayout, false);

                        // A null entry leaves its column's views as inflated.
                        if (model != null) {
                            TextView keyTv = (TextView) itemView
                                    .findViewById(R.id.title1);
                            TextView valueTv = (TextView) itemView
                                    .findViewById(R.id.value1);
                            keyTv.setText(model.getKey());
                            valueTv.setText(model.getValue());
                        }

                        if (model1 != null) {
                            TextView keyTv = (TextView) itemView
                                    .findViewById(R.id.title2);
                            TextView valueTv = (TextView) itemView
                                    .findViewById(R.id.value2);
                            keyTv.setText(model1.getKey());
                            valueTv.setText(model1.getValue());
                        }

                        serviceLayout.addView(itemView,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }

                // The order bar needs priceType 1, a booking status other than 0 and a listener;
                // the bottom price is the symbol plus the price, with no label.
                if (priceType == 1 && room.getBooking().getStatus() != 0
                        && listener != null) {
                    orderBtnView.setVisibility(View.VISIBLE);
                    btmPriceText.setText(price.getSymbol() + price.getPrice());
                    nextBtn.setOnClickListener(new OrderClickListener(this,
                            listener, room));
                } else {
                    orderBtnView.setVisibility(View.GONE);
                }
            }
        }

        // Runs for a null room too, so the dialog still shows the bare layout.
        setContentView(view);
    }
}
