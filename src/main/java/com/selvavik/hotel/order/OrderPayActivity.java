/*
 * Shows an order's details with its online pay options, then starts payment through the chosen
 * channel. onCreate reads the order from the intent and runs OrderDetailTask with
 * OrderPayCallback. showPayOptions builds one checkable row per supported pay type and records
 * each row in payWayItems. The pay button finds the row tagged "checked" and runs OrderPaymentTask
 * for "alipay" or OrderCheckTask for "wxpay". A PayResultEvent on the EventBus calls
 * checkPayResult, which either queries the web order again or returns through goBack with
 * RESULT_OK.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavik.hotel.event.PayResultEvent;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.PayOption;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.task.OrderCheckTask;
import com.selvavik.hotel.task.OrderDetailTask;
import com.selvavik.hotel.task.OrderPaymentTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单支付页面
 */
public class OrderPayActivity extends InnBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    Order order;

    @InjectView(id = R.id.basicinfo_view)
    ViewGroup basicInfoView;

    @InjectView(id = R.id.cancel_tip)
    ViewGroup cancelTipView;

    @InjectView(id = R.id.cancel_tip_container)
    View cancelTipContainer;

    @InjectView(id = R.id.pay_view)
    View payView;

    @InjectView(id = R.id.nonePaySupport)
    View nonePaySupportView;

    @InjectView(id = R.id.pay_innmall_view)
    ViewGroup payInnmallView;

    @InjectView(id = R.id.pay_btn)
    InnTextView payButton;

    LinearLayout provisionContents;

    /**
     * Read from the "from" extra. launch sets no such extra, so screens opened through it see 0
     * and go back with a slide instead of opening the detail page.
     */
    private int fromSource2;

    /**
     * Read from the "payParam" extra, which launch fills with null.
     */
    HashMap<String, Object> payParam;

    /**
     * When set, the next onResume asks once whether payment is done and then clears the flag.
     */
    boolean needPayCheck;

    /**
     * Pay options for the order. startPay and the pay button read innmallPay.paynum from it, so it
     * must be loaded before either one runs.
     */
    PayOptions payOptions;

    /**
     * 用指定的支付方式发起支付。
     */
    static void startPay(OrderPayActivity activity, PayOption.PayType type) {
        // Sends the given type's id with the amount from innmallPay.paynum, and AlipaySignCallback
        // handles the reply whatever the type is.
        OrderPaymentTask task = new OrderPaymentTask(activity, activity.order, type.type,
                activity.payOptions.innmallPay.paynum, "");
        task.setShowDialog(true);
        task.addResultCallback(new AlipaySignCallback(activity));
        TaskExecutor.getInstance();
        TaskExecutor.execute(task);
    }

    /**
     * 显示订单信息和可用的支付方式。
     */
    static void showPayOptions(OrderPayActivity activity) {
        // Order info is bound first, so it shows even when no pay option exists.
        ViewUtils.bindOrderInfo(activity.basicInfoView, activity.order);
        boolean hasPayWay = false;
        if (activity.payOptions != null) {
            activity.payView.setVisibility(View.VISIBLE);
            // hasPayWay becomes true whenever innmallPay lists any pay type, even if none passes
            // isPayTypeSupport and the container ends up empty.
            if (activity.payOptions.innmallPay != null
                    && GeneralUtil.sizeOf(activity.payOptions.innmallPay.payTypes) > 0) {
                activity.payInnmallView.setVisibility(View.VISIBLE);
                ViewGroup container = activity.payInnmallView;
                ArrayList<PayOption.PayType> payTypes = activity.payOptions.innmallPay.payTypes;
                // Earlier rows are cleared so that a repeated load does not stack items in the
                // container.
                container.removeAllViews();
                if (GeneralUtil.sizeOf(payTypes) > 0) {
                    for (PayOption.PayType type : payTypes) {
                        // An unsupported type gets no row, so it never reaches payWayItems and
                        // cannot be chosen.
                        if (type.isPayTypeSupport()) {
                            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_payway, null);
                            LinearLayout llPayWay = (LinearLayout) itemView.findViewById(R.id.ll_payWay_item);
                            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.iv_payWayIcon);
                            TextView tvName = (TextView) itemView.findViewById(R.id.tv_payWayName);
                            ImageView ivCheckbox = (ImageView) itemView.findViewById(R.id.iv_payWayCheckbox);
                            // Each row carries its checkbox, its type id and a
                            // "checked"/"noChecked" state as tags, and onClick reads the state and
                            // type id from these tags.
                            llPayWay.setTag(R.id.data_view, ivCheckbox);
                            llPayWay.setTag(R.id.data_payway, type.type);
                            activity.payWayItems.add(llPayWay);
                            tvName.setText(type.name);
                            // 第一个支付方式默认选中
                            if (container.getChildCount() == 0) {
                                ivCheckbox.setImageResource(R.drawable.orderpay_check);
                                llPayWay.setTag(R.id.data_state, "checked");
                            } else {
                                ivCheckbox.setImageResource(R.drawable.orderpay_uncheck);
                                llPayWay.setTag(R.id.data_state, "noChecked");
                            }
                            llPayWay.setOnClickListener(new PayOptionCheckListener(activity));
                            if (type.type.equals("alipay")) {
                                ivIcon.setImageResource(R.drawable.orderpay_ali);
                            } else if (type.type.equals("wxpay")) {
                                ivIcon.setImageResource(R.drawable.orderpay_wx);
                            }
                            // Every row after the first gets a divider above it, inset 12 dp from
                            // the left.
                            if (container.getChildCount() > 0) {
                                View divider = ViewUtils.createDivider(activity);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.leftMargin = ViewUtils.dpToPx(activity, 12.0f);
                                container.addView(divider, params);
                            }
                            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
                activity.showCancelNotice(activity.payOptions.innmallPay.cancel_notice);
                hasPayWay = true;
            } else {
                activity.payInnmallView.setVisibility(View.GONE);
            }
        } else {
            activity.payView.setVisibility(View.GONE);
        }
        // The pay area and the no-support notice are always set to opposite visibility.
        if (hasPayWay) {
            activity.payView.setVisibility(View.VISIBLE);
            activity.nonePaySupportView.setVisibility(View.GONE);
        } else {
            activity.payView.setVisibility(View.GONE);
            activity.nonePaySupportView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.order_pay_activity);
        setTitle("在线支付");
        setTitleBarListener(null);
        fromSource2 = getIntent().getIntExtra("from", 0);
        order = (Order) getIntent().getSerializableExtra("order");
        payParam = (HashMap<String, Object>) getIntent().getSerializableExtra("payParam");
        // Without an order nothing can be shown, so the screen closes before registering on the
        // EventBus.
        if (order == null) {
            ToastUtils.makeToast(this, "程序出错，请稍候重试~", ToastUtils.durationShort).show();
            finish();
            return;
        } else {
            // Registers for PayResultEvent, which reaches onEventMainThread on the main thread.
            EventBus.getDefault().register(this);
            loadPayOptions();
            payButton.setOnClickListener(this);
        }
    }

    private void loadPayOptions() {
        final OrderDetailTask task = new OrderDetailTask(this, order);
        task.setShowDialog(false);
        task.addResultCallback(new OrderPayCallback(this));
        TaskExecutor.getInstance();
        TaskExecutor.execute(task);
        // Content stays hidden until the options callback responds.
        hideContent();
    }

    @Override
    protected final void loadData() {
        loadPayOptions();
    }

    @Override
    protected void onDestroy() {
        // The registration check covers the early finish in onCreate, where the activity never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(PayResultEvent event) {
        checkPayResult();
    }

    List<LinearLayout> payWayItems = new ArrayList<LinearLayout>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                String payment_id = "";
                // Takes the first row tagged "checked". With none, payment_id stays empty and the
                // user is prompted to choose.
                for (int i = 0; i < payWayItems.size(); i++) {
                    if (payWayItems.get(i).getTag(R.id.data_state).equals("checked")) {
                        payment_id = (String) payWayItems.get(i).getTag(R.id.data_payway);
                        break;
                    }
                }

                if (payment_id.equals("alipay")) {// 支付宝
                    // Alipay goes straight to the payment request, using the amount from
                    // innmallPay.paynum.
                    final OrderPaymentTask task = new OrderPaymentTask(this, order, payment_id, payOptions.innmallPay.paynum, "");
                    task.setShowDialog(true);
                    task.addResultCallback(new AlipaySignCallback(this));
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(task);
                } else if (payment_id.equals("wxpay")) {// 微信支付
                    // WeChat Pay starts with an order check, and WeixinPayCallback handles its
                    // result.
                    final OrderCheckTask task = new OrderCheckTask(this, order);
                    task.addResultCallback(new WeixinPayCallback(this));
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(task);
                } else if (payment_id.equals("")) {// 未指定支付方式
                    Toast.makeText(this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the dialog is shown, so the question appears once each
        // time the flag is set rather than on every resume.
        if (needPayCheck) {
            CustomAlertDialog inputDialog = new CustomAlertDialog(this);
            inputDialog.setContent("您是否完成支付？");
            inputDialog.setPositiveButton("是的，我已支付", new PayCancelDialogListener(this));
            inputDialog.setNegativeButton("还没有支付", new PayDismissDialogListener(this));
            inputDialog.show();
            needPayCheck = false;
        }
    }

    /**
     * 支付确认
     */
    public final void checkPayResult() {
        // Only a booking type 0 order opened with from == 1 queries the web order again; every
        // other case returns right away.
        if (order.getBookingType() == 0 && fromSource2 == 1) {
            // The query_order task is bound to the channel derived from the prefix of the hotel id
            // and sends the order's web info as its parameters.
            HttpTask task = HttpTask.createTask(this, "query_order", TypeUtils.getBindChannel(HotelListUtils.getPrefix(order.getHid())));
            task.setShowDialog(true);
            task.putParams(order.getWebOrderInfo());
            task.setFinishListener(new OrderWebRefreshCallback(this));
            task.setResultListener(new OrderWebErrorCallback(this));
            TaskExecutor.getInstance();
            TaskExecutor.execute(task);
        } else {
            goBack();
        }
    }

    @Override
    public final void goBack() {
        // The result is set before finishing so the caller's onActivityResult sees RESULT_OK.
        setResult(RESULT_OK);
        super.goBack();
        // When opened from source 1, continues to the detail page for this order id; otherwise it
        // only plays the slide-back animation.
        if (fromSource2 == 1) {
            OrderDetailActivity.startByOid(this, order.getOrderId());
        } else {
            ActivityTransition.slideInFromLeft(this);
        }
    }

    public static final void launch(Activity context, Order orderToPay, int requestCode) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("order", orderToPay);
        // payParam is sent as null, cast so that the Serializable overload of putExtra is chosen.
        intent.putExtra("payParam", (Serializable) null);
        context.startActivityForResult(intent, requestCode);
        ActivityTransition.slideInFromRight(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * 填充取消提示信息。
     * @param cancelNotice
     */
    private void showCancelNotice(String cancelNotice) {
        // An empty notice hides the whole tip area.
        if (!TextUtils.isEmpty(cancelNotice)) {
            cancelTipView.removeAllViews();
            cancelTipContainer.setVisibility(View.VISIBLE);
            String[] array = null;
            if (cancelNotice != null) {
                // Items are separated by "###", so "A###B" becomes two lines, "A" and "B".
                array = cancelNotice.split("###");
            }
            View provisionView = LayoutInflater.from(this).inflate(R.layout.item_pay_provision, null);
            LinearLayout llProvision = (LinearLayout) provisionView.findViewById(R.id.ll_provision);
            ImageView ivSwitch = (ImageView) provisionView.findViewById(R.id.iv_switch);
            provisionContents = (LinearLayout) provisionView.findViewById(R.id.ll_provision_contents);
            // The provision list starts collapsed, with a down arrow and the switch tagged "off".
            // llProvision holds the switch as its tag, and provisionContents is kept in a field so
            // ExpandToggleListener can reach both.
            provisionContents.setVisibility(View.GONE);
            ivSwitch.setImageResource(R.drawable.arrow_weak_down);
            ivSwitch.setTag("off");
            llProvision.setTag(ivSwitch);
            llProvision.setOnClickListener(new ExpandToggleListener(this));
            if (array != null) {
                for (String provision : array) {
                    TextView tvItem = new TextView(this);
                    tvItem.setTextSize(14.0f);
                    tvItem.setTextColor(getResources().getColor(R.color.blacktext));
                    tvItem.setText(provision);
                    tvItem.setPadding(0, 0, ViewUtils.dpToPx(this, 8.0f), 0);
                    provisionContents.addView(tvItem);
                }
            }
            cancelTipView.addView(provisionView);
        } else {
            cancelTipContainer.setVisibility(View.GONE);
        }
    }
}
