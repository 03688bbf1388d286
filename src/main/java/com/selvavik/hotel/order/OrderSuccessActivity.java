/*
 * Shows the booking result screen for an order passed in through launch: status text, status line,
 * basic order info, a list of tip lines, a next button and a pay button shown only when payment is
 * needed. onCreate reads the order, hotel and create info from the intent, then renders each tip
 * segment as its own TextView. A simple link markup becomes a clickable colored span and a color
 * markup becomes a colored span. The next button leads to the order detail and the pay button to
 * payment; both exits also post the close event.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.OrderStatusLine;
import com.yibai.hotel.view.R;

import java.util.Date;

/**
 * 预订结果页面
 */
public class OrderSuccessActivity extends OrderBaseActivity implements View.OnClickListener {

    /**
     * onCreate reads these injected views only after setContentView.
     */
    @InjectView(id=R.id.orderStatusLine)
    OrderStatusLine statusLine;
    @InjectView(id=R.id.orderStatus_tv)
    TextView statusText;
    @InjectView(id=R.id.confirmTipTV)
    ViewGroup tipContainer;
    @InjectView(id=R.id.basicinfo_view)
    ViewGroup basicInfoView;
    @InjectView(id=R.id.next_btn)
    TextView nextButton;
    @InjectView(id=R.id.pay_btn)
    TextView payButton;
    /**
     * order, hotel and createInfo come from the extras written by launch.
     */
    Hotel hotel;
    TextView tipView;
    Date orderTime;
    String countdownText;
    Order order;
    String statusDesc;
    OrderCreateInfo createInfo;
    Handler handler = new CountdownHandler(this);
    @Override
    protected final String getPageName() {
        return "orderresult";
    }

    /**
     * Posts the close event before leaving; a local order opens the detail from the object itself,
     * a server order by its id.
     */
    protected final void goToOrderDetail() {
        postCloseEvent();
        if (order.isLocalOrder())
            OrderDetailActivity.startDetailInMode(this, order);
        else
            OrderDetailActivity.startByOid(this, order.getOrderId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Order) getIntent().getSerializableExtra("order");
        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        createInfo = (OrderCreateInfo) getIntent().getSerializableExtra("orderSuccessInfo");
        setContentView(R.layout.order_success_activity);
        setTitle("订单结果");
        // order must be in the intent: it is used without a null check.
        statusText.setText(order.getStatusDesc());
        statusLine.updateStatus(order);
        ViewUtils.bindOrderInfo(basicInfoView, order);
        String tipStr = order.getTips();
        if (!TextUtils.isEmpty(tipStr)) {
            statusLine.setVisibility(View.VISIBLE);
            tipContainer.setVisibility(View.VISIBLE);
            tipContainer.removeAllViews();
            // Tips are separated by ###; empty segments are skipped, and each kept segment becomes
            // its own TextView.
            String[] tips = tipStr.split("###");
            for (int i = 0; i < tips.length; i++) {
                String t = tips[i];
                if (TextUtils.isEmpty(t)) {
                    continue;
                }
                // Lines get a "· " bullet unless they already start with ·.
                if (!t.startsWith("·")) {
                    t = "· "+t;
                }
                if (t.contains("${time}")) {
                    // 含 ${time} 的提示不显示
                    continue;
                }
                // A link tip keeps the text around the tag and shows only the link words, colored.
                // For "· See <a href="u">rules</a> now", httpStartIndex is 6, the url is "u",
                // linkContent is "rules" and tContext is "· See rules now". The span covers 6 to
                // 11, exactly "rules", because the text before the tag keeps its length. The whole
                // line gets a WebViewClickListener built with the url.
                if (t.contains("<a")) {// 链接
                    TextView tv = createTipView();
                    // Each marker is found by its first occurrence in the line.
                    int httpStartIndex = t.indexOf("<a href=\"");
                    int httpCloseTagIndex = t.indexOf("\">");
                    int closeTagIndex = t.indexOf("</a>");
                    // If any of the three markers is missing, the view is never added and the tip
                    // does not appear.
                    if (httpStartIndex != -1 && httpCloseTagIndex != -1
                                    && closeTagIndex != -1) {
                        String url = t.substring(
                                        httpStartIndex + "<a href=\"".length(),
                                        httpCloseTagIndex);
                        String linkContent = t.substring(
                                        httpCloseTagIndex + "\">".length(),
                                        closeTagIndex);
                        String tContext = t.substring(0, httpStartIndex);
                        tContext += linkContent;
                        // Text after </a> is appended only when there is some.
                        if (closeTagIndex + "</a>".length() < t.length()) {
                            tContext += t.substring(closeTagIndex
                                            + "</a>".length(), t.length());
                        }
                        SpannableString ss = new SpannableString(tContext);
                        ss.setSpan(
                                        new ForegroundColorSpan(0xffffa811),
                                        httpStartIndex,
                                        httpStartIndex + linkContent.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(ss);
                        tv.setOnClickListener(new WebViewClickListener(this, url));
                        tipContainer.addView(tv, new LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT));
                    }
                } else if (t.contains("<c")) {// 字体颜色
                    TextView tv = createTipView();
                    int colorStartIndex = t.indexOf("<c color=\"");
                    int colorCloseTagIndex = t.indexOf("\">");
                    int closeTagIndex = t.indexOf("</c>");
                    if (colorStartIndex != -1 && colorCloseTagIndex != -1
                                    && closeTagIndex != -1) {
                        // Same slicing as for links: the color string sits between <c color=" and
                        // the first ">, and the colored span starts at colorStartIndex.
                        String colorStr = t
                                        .substring(
                                                        colorStartIndex
                                                                        + "<c color=\""
                                                                        .length(),
                                                        colorCloseTagIndex);
                        String linkContent = t
                                        .substring(
                                                        colorCloseTagIndex
                                                                        + "\">"
                                                                        .length(),
                                                        closeTagIndex);
                        String tContext = t.substring(0, colorStartIndex);
                        tContext += linkContent;
                        if (closeTagIndex + "</c>".length() < t.length()) {
                            tContext += t.substring(closeTagIndex
                                            + "</c>".length(), t.length());
                        }
                        SpannableString ss = new SpannableString(tContext);
                        // Color.parseColor throws IllegalArgumentException for an unknown color;
                        // it is caught, so the line shows without the color.
                        try {
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), colorStartIndex, colorStartIndex
                                                            + linkContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                        }
                        tv.setText(ss);
                        tipContainer.addView(tv, new LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    // Plain tips are shown as they are.
                    TextView tv = createTipView();
                    tv.setText(t);
                    tipContainer.addView(tv, new LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT));
                }
            }

        }else {
            // Without tips, both the tip list and the status line are hidden.
            tipContainer.setVisibility(View.GONE);
            statusLine.setVisibility(View.GONE);
        }
        // The pay button shows when the web info's need_pay is "2" or the pay info needs payment;
        // otherwise its visibility is left as the layout sets it.
        if (order.getWebOrderInfo() != null&&TextUtils.equals(GeneralUtil.getMapString(order.getWebOrderInfo(), "need_pay"), "2")) {
            payButton.setVisibility(View.VISIBLE);
        } else if (order.getPayInfo() != null && order.getPayInfo().getNeedPay() != 0) {
            payButton.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * Builds one tip line: 13sp text, a fixed color, and bottom padding from
     * confirm_tip_itemmargin.
     */
    private TextView createTipView() {
        TextView tv = new TextView(this);
        int m = (int) getResources().getDimension(
                        R.dimen.confirm_tip_itemmargin);
        tv.setPadding(0, 0, 0, m);
        tv.setTextSize(13);
        tv.setTextColor(0xfff9e5d6);
        return tv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_btn:
            goToOrderDetail();
            break;
        case R.id.pay_btn:
            // The conditions that show the pay button open payment; either way this page posts the
            // close event and finishes.
            if (order.getWebOrderInfo() != null&&TextUtils.equals(GeneralUtil.getMapString(order.getWebOrderInfo(), "need_pay"), "2")
                    || order.getPayInfo() != null && order.getPayInfo().getNeedPay() != 0)
                OrderPayActivity.launch(this, order,0);
            postCloseEvent();
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * The extra keys must match what onCreate reads; the transition runs after startActivity.
     */
    public static final void launch(Context context, Order order, Hotel hotel, OrderCreateInfo createInfo) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("hotel", hotel);
        intent.putExtra("orderSuccessInfo", createInfo);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }
}
