/*
 * Shows one hotel order and lets the user act on it. onCreate takes the order from the intent, or,
 * given only an oid, fetches it through OrderDetailTask. For booking type 0 it also runs
 * queryOrder, which sends a "query_order" HttpTask on a channel taken from the order's "rule"
 * entry or its hotel id prefix. bindOrderView draws every section from the current order field:
 * status header, parsed tips, hotel info, comment row, form groups, pay bar and share button.
 * mode, read once at launch, decides how goBack leaves: posting a close event, restarting at
 * SplashActivity, or returning a result with deleteOrder and, when orderChanged is set, the order.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.event.CloseEvent;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderComment;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.HotelRouteActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.comment.CommentActivity;
import com.selvavik.hotel.webhacker.ConfigManager;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.OrderStatusLine;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OrderDetailActivity extends OrderBaseActivity implements View.OnClickListener {
	/**
	 * Both flags go back to the caller only in mode 0. deleteOrder is always put in the result,
	 * and orderChanged decides whether the order is added too.
	 */
	boolean deleteOrder = false;
	boolean orderChanged = false;

	/**
	 * Source for every bound view; it stays null until loaded when the screen is opened with only
	 * an oid.
	 */
	Order order;
	String oid;
	/**
	 * 0 is the default and returns a result. startDetailInMode and startByOid set 1, and goBack
	 * treats 2 as restart-at-splash.
	 */
	int mode = 0;

	/**
	 * Message 1 drives the payment countdown tip; it is cleared before each resend and again in
	 * onDestroy.
	 */
	Handler handler = new DetailCountdownHandler(this);
	/**
	 * Read from the "orderType" extra, defaulting to 0.
	 */
	int orderType;

	@Override
	protected final String getPageName() {
		return "orderdetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before setContentViewInternal, and the title bar and other views are
		// first touched after it.
		super.onCreate(savedInstanceState);
		order = (Order) getIntent().getSerializableExtra("order");
		mode = getIntent().getIntExtra("mode", 0);
		orderType = getIntent().getIntExtra("orderType", 0);
		setContentViewInternal(R.layout.order_detail_activity, true);
		titleBar.setCenterText((CharSequence) "订单详情");
		// Mode 0 and modes 1 or 2 get different back listeners; any other mode keeps the title
		// bar's default.
		if (mode == 0) {
			titleBar.setLeftClickListener(new OrderDetailPrimaryClickListener(this));
		} else if (mode == 1 || mode == 2) {
			titleBar.setLeftClickListener(new OrderDetailSecondaryClickListener(this));
		}
		// With a null order this only makes contentView invisible.
		bindOrderView(false);
		// Without an order the oid extra drives a fetch. Only booking type 0 gets a live status
		// query and the refreshing indicator; other types show the order as passed in.
		if (order == null) {
			oid = getIntent().getStringExtra("oid");
			// 通过oid查询订单
			loadOrderById(oid, false);
		} else if (order.getBookingType() == 0) {
			queryOrder(true, false);
			contentScrollView.setRefreshing();
		}
	}

	/**
	 * Holds only the last query made with needTip, so a later call can cancel it unless its status
	 * is 2.
	 */
	HttpTask webTask;

	/**
	 * Does nothing unless there is an order with booking type 0. Only tip queries are stored in
	 * webTask, so queries without a tip cannot be cancelled by a later call.
	 */
	void queryOrder(boolean needTip, boolean silent) {
		if (order != null && order.getBookingType() == 0) {
			if (webTask != null && webTask.getStatus() != 2) {
				webTask.cancel();
			}
			// -1 means no channel yet. If "rule" maps to null, toString throws, the exception is
			// swallowed and -1 stays. The same happens if getBindChannel returns -1 for the rule,
			// so the hotel id prefix is used next.
			int bindChannel = -1;
			if (order.getWebOrderInfo() != null && order.getWebOrderInfo().containsKey("rule")) {
				try {
					String prefix = order.getWebOrderInfo().get("rule").toString();
					bindChannel = TypeUtils.getBindChannel(prefix);
				} catch (Exception e) {
				}
			}
			if (bindChannel == -1) {
				String prefix = HotelListUtils.getPrefix(order.getHid());
				bindChannel = TypeUtils.getBindChannel(prefix);
			}
			// Every query hides the dialog; a tip query is also marked silent and tracked.
			HttpTask task = HttpTask.createTaskSilently(this, "query_order", bindChannel);
			task.setShowDialog(false);
			if (needTip) {
				task.setShowDialog(false);
				task.setSilent(true);
				webTask = task;
			}
			// The result goes to RefreshOrderCallback with the needTip flag, and the finish event
			// goes to OrderStatusCallback.
			task.setCheckActivityState(true);
			task.setResultListener(new RefreshOrderCallback(this, needTip));
			task.setFinishListener(new OrderStatusCallback(this));
			// Credentials come from the WebSession of the same channel. putAll runs after the
			// fixed keys, so a webOrderInfo entry named "hotelid", "order_id", "username" or
			// "passwd" replaces the value put earlier. "logintype" is then removed whichever
			// source supplied it.
			HashMap<String, Object> map = new HashMap<String, Object>(10);
			map.put("hotelid", order.getWebHotelId());
			map.put("order_id", order.getOutOid());
			map.put("username", WebSession.getInstance(this, bindChannel).loadValue("username"));
			map.put("passwd", WebSession.getInstance(this, bindChannel).loadValue("passwd"));
			if (order.getWebOrderInfo() != null) {
				map.putAll(order.getWebOrderInfo());
			}
			map.remove("logintype");
			task.addParams(map);
			TaskExecutor.getInstance();
			TaskExecutor.execute(task);
		}
	}

	/**
	 * Uses the "querying" message and always passes silent as false.
	 */
	void loadOrderById(final String oid, boolean silent) {
		loadWithMessage(oid, "正在查询...", false);
	}

	void loadWithMessage(final String oid, String message, boolean silent) {
		OrderDetailActivity.this.executeTask(oid, message, null, silent);
	}

	/**
	 * The silent argument goes straight to setShowDialog. A dialog passed in is reused for the
	 * task and given the new message.
	 */
	final void executeTask(final String oid, final String message, LoadingDialog dialog, boolean silent) {
		if (order != null) {
			order.getBookingType();
		}
		OrderDetailTask orderTask = new OrderDetailTask(this, message, oid);
		orderTask.addResultCallback(new QueryOrderCallback(this));
		orderTask.setShowDialog(silent);
		if (dialog != null) {
			dialog.setMessage(message);
			orderTask.setProgressDialog(dialog);
		}
		TaskExecutor.getInstance();
		TaskExecutor.execute(orderTask);
	}

	/**
	 * Does nothing when the user is not logged in.
	 */
	void goPay() {
		if (AppConfig.isLoggedIn()) {
			OrderPayActivity.launch(this, order, 1);
		}
	}

	/**
	 * Offers calling the hotel or dismissing; each button has its own listener.
	 */
	void showCancelByPhoneDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setContent("请致电官方400取消订单");
		dialog.setPositiveButton("立即致电", new DetailCallHotelDialogListener(this));
		dialog.setNegativeButton("稍候", new DetailDismissDialogListener(this));
		dialog.show();
	}

	/**
	 * Marks the comment as made ("1") and switches the right label to "view comment". Afterwards
	 * onClick passes false to CommentActivity, because that flag is true only for "0". A null
	 * comments object leaves everything unchanged.
	 */
	public void onEventMainThread(CloseEvent event) {
		if (order.getComments() != null) {
			order.getComments().setHasComment("1");
			commentRightTv.setText("查看评论");
		}
	}

	/**
	 * View fields bound by the layout ids named in each annotation.
	 */
	@InjectView(id = R.id.NetBaseContainerView)
	NetBaseContainer netBaseContainer;
	@InjectView(id = R.id.orderdetail_content_view)
	PullToRefreshScrollView contentScrollView;
	@InjectView(id = R.id.content)
	View contentView;

	@InjectView(id = R.id.titlebar)
	TitleBar titleBar;
	@InjectView(id = R.id.orderStatus_tv)
	TextView orderStatusTv;
	@InjectView(id = R.id.order_header_view)
	View orderHeaderView;
	@InjectView(id = R.id.orderStatusLine)
	OrderStatusLine orderStatusLine;
	@InjectView(id = R.id.orderDeal_btn)
	TextView orderDealBtn;
	@InjectView(id = R.id.confirmTipTV)
	ViewGroup confirmTipView;

	@InjectView(id = R.id.hold_view)
	View holdView;
	@InjectView(id = R.id.hold_view_line)
	View holdViewLine;

	@InjectView(id = R.id.hotelAddress_tv)
	TextView hotelAddressTv;

	@InjectView(id = R.id.tel_view)
	TextView telTv;

	@InjectView(id = R.id.basicinfo_view)
	View basicInfoView;

	@InjectView(id = R.id.hotelName_tv)
	TextView hotelNameTv;

	@InjectView(id = R.id.order_info_form)
	ViewGroup orderInfoForm;

	@InjectView(id = R.id.comment_view)
	View commentView;

	@InjectView(id = R.id.order_comment_tv)
	TextView commentTv;
	@InjectView(id = R.id.order_comment_righttv)
	TextView commentRightTv;

	@InjectView(id = R.id.orderBtnView)
	View orderBtnView;

	@InjectView(id = R.id.userrank_tv)
	TextView userRankTv;

	@InjectView(id = R.id.btmprice_view)
	View btmPriceView;

	@InjectView(id = R.id.btmprice_tv)
	TextView btmPriceTv;

	@InjectView(id = R.id.next_btn)
	TextView nextBtn;

	@InjectView(id = R.id.btm_userrank_tv)
	TextView btmUserRankTv;

	@InjectView(id = R.id.price_summery_icon)
	View priceSummaryIcon;

	/**
	 * One listener shared by every non-"basic" form row; each row carries its OrderFormItem as the
	 * view tag.
	 */
	View.OnClickListener itemClickListener = new OrderFormItemClickListener(this);
	/**
	 * The parsed pay-before deadline, plus the countdown tip view and its ${time} text, set when a
	 * countdown tip is shown.
	 */
	Date payBeforeDate;
	TextView tipView;
	String tipText;

	/**
	 * Redraws every section from order. With needAnim, the content fades from alpha 0.5 to 1 over
	 * 250 ms.
	 */
	void bindOrderView(boolean needAnim) {
		if (order != null) {
			// Local orders get their form groups built from the order itself before binding.
			if (order.isLocalOrder()) {
				OrderFormBuilder.buildOrderDetailGroups(order);
			}
			netBaseContainer.hideError();
			contentView.setVisibility(View.VISIBLE);
			contentScrollView.setRefreshingLabel("正在刷新订单状态...");
			contentScrollView.setOnRefreshListener(new OrderDetailRefreshListener(this));

			hotelNameTv.setOnClickListener(new HotelDetailClickListener(this));

			orderDealBtn.setOnClickListener(new CancelClickListener(this));
			// For status 0 or 5, needPay 2 shows the pay status text, falling back to "awaiting
			// payment". Otherwise payStatus 0 keeps the order status text, and any other pay
			// status shows the pay status text. An empty result falls back to statusDesc. Example:
			// status 5, needPay 1, payStatus 1 and an empty pay status text give payTip "", so
			// statusDesc stays.
			String statusTip = order.getStatusDesc();

			if (order.getPayInfo() != null) {
				String payTip;
				if (order.getStatus() == 0 || order.getStatus() == 5) {
					int needPay = order.getPayInfo().getNeedPay();
					payTip = order.getPayInfo().getPayStatusDesc();
					if (needPay == 2) {
						if (TextUtils.isEmpty(payTip)) {
							payTip = "待支付";
						}

					} else if (order.getPayInfo().getPayStatus() == 0) {
						payTip = statusTip;
					}

				} else {
					payTip = statusTip;
				}
				if (!TextUtils.isEmpty(payTip)) {
					statusTip = payTip;
				}
			}
			orderStatusTv.setText(statusTip);

			updateStatusColor(order);
			orderStatusLine.updateStatus(order);
			// Status 0 or 5 gets a cancel button; every other status gets a delete button.
			if (order.getStatus() == 0 || order.getStatus() == 5) {
				orderDealBtn.setVisibility(View.VISIBLE);
				orderDealBtn.setText("取消订单");
			} else if (order.getStatus() == 4 || order.getStatus() == 2 || order.getStatus() == 1) {
				orderDealBtn.setVisibility(View.VISIBLE);
				orderDealBtn.setText("删除订单");
			} else {
				orderDealBtn.setVisibility(View.VISIBLE);
				orderDealBtn.setText("删除订单");
			}

			if (order.getBookingType() == 0) {
				if (order.isLocalOrder()) {
					// The channel here comes only from the hotel id prefix, unlike queryOrder,
					// which tries the "rule" entry first.
					JSONObject config = ConfigManager.getInstance(this)
							.getConfig(TypeUtils.getBindChannel(HotelListUtils.getPrefix(order.getHid())));
					// Refresh is disabled only when the query_order action is absent.
					if (config != null && config.containsKey("actions")) {
						// A null config or a config without "actions" leaves refresh enabled, and
						// parse errors are ignored.
						try {
							JSONObject actionJson = config.getJSONObject("actions");
							// 不支持查询订单时关闭下拉刷新
							if (actionJson == null || !actionJson.containsKey("query_order")) {
								contentScrollView.setPullToRefreshEnabled(false);
							}
						} catch (Exception e) {
						}
					}
					updateStatusColor(order);
				}
			}
			// The pay bar and hold views start hidden on every bind so an earlier bind's state
			// does not linger; the pay bar may be shown again below.
			orderBtnView.setVisibility(View.GONE);
			holdView.setVisibility(View.GONE);
			holdViewLine.setVisibility(View.GONE);
			confirmTipView.removeAllViews();
			// Tips are split on "###" and a leading "·" is stripped. Each item is checked in order
			// as a ${time} countdown, an "<a" link, a "<c" coloured span, or plain text, so an
			// item holding both ${time} and "<a" is handled only as a countdown.
			String orderTips = order.getTips();
			confirmTipView.removeAllViews();
			if (!TextUtils.isEmpty(orderTips)) {
				// Any tip forces the status line visible.
				if (orderStatusLine.getVisibility() == View.GONE) {
					orderStatusLine.setVisibility(View.VISIBLE);
				}
				confirmTipView.setVisibility(View.VISIBLE);
				String[] tips = orderTips.split("###");
				Order.PayInfo payInfo = order.getPayInfo();

				for (int index = 0; index < tips.length; index++) {
					String tipItem = tips[index];
					if (!TextUtils.isEmpty(tipItem)) {
						if (tipItem.startsWith("·")) {
							tipItem = tipItem.substring(1).trim();
						}
						if (tipItem.contains("${time}")) {// 支付倒计时
							TextView temp = createTipView();
							temp.setText(tipItem);
							// The countdown is added only for status 0 or 5 with needPay 2,
							// payStatus 0 and a pay-before time. It is parsed as "yyyy-MM-dd
							// HH:mm:ss" and shown only when formatDuration returns text; otherwise
							// the item is dropped. On a parse error payBeforeDate keeps its
							// earlier value.
							if ((order.getStatus() == 0 || order.getStatus() == 5) && payInfo != null && payInfo.getNeedPay() == 2
									&& payInfo.getPayStatus() == 0 && !TextUtils.isEmpty(payInfo.getPayBeforeTime())) {
								String time = payInfo.getPayBeforeTime();
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								try {
									payBeforeDate = format.parse(time);
								} catch (ParseException e) {

								}
								String duration = DateUtil.formatDuration(new Date(), payBeforeDate);
								if (!TextUtils.isEmpty(duration)) {
									confirmTipView.addView(temp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
									tipView = temp;
									tipText = tipItem;
									// Removing first keeps at most one message 1 queued from here.
									handler.removeMessages(1);
									handler.sendEmptyMessage(1);
								}
							}
						} else if (tipItem.contains("<a")) {// 链接
							// Only the first link is read, and hrefEnd is the first quote-bracket
							// anywhere in the item. For `Pay <a href="x">here</a> now`: hrefStart
							// is 4, the 9-char opener is skipped so ref is "x", content is "here",
							// and the 4-char closer is dropped. The text becomes "Pay here now",
							// with chars 4 to 8 in the link color. Tapping the whole view opens
							// ref. If any marker is missing, the item is not added.
							TextView temp = createTipView();
							int hrefStart = tipItem.indexOf("<a href=\"");
							int hrefEnd = tipItem.indexOf("\">");
							int labelEnd = tipItem.indexOf("</a>");
							if (hrefStart != -1 && hrefEnd != -1 && labelEnd != -1) {
								String ref = tipItem.substring(hrefStart + 9, hrefEnd);
								String content = tipItem.substring(hrefEnd + 2, labelEnd);
								String suffix = labelEnd + 4 >= tipItem.length() ? "" : tipItem.substring(labelEnd + 4, tipItem.length());
								tipItem = tipItem.substring(0, hrefStart) + content + suffix;
								SpannableString spannableString = new SpannableString(tipItem);
								spannableString.setSpan(new ForegroundColorSpan(0xffffa811), hrefStart, hrefStart + content.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								temp.setText(spannableString);
								temp.setOnClickListener(new OrderDetailUrlClickListener(this, ref));
								confirmTipView.addView(temp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							}

						} else if (tipItem.contains("<c")) {// 带颜色的字
							// The same as links, with a 10-char opener. `<c
							// color="#ff0000">late</c>` shows "late" with that color. An
							// unparsable color throws inside the try, so the text still shows with
							// the tags removed but no span.
							TextView temp = createTipView();
							int colorStart = tipItem.indexOf("<c color=\"");
							int colorEnd = tipItem.indexOf("\">");
							int labelEnd = tipItem.indexOf("</c>");
							if (colorStart != -1 && colorEnd != -1 && labelEnd != -1) {
								String color = tipItem.substring(colorStart + 10, colorEnd);
								String content = tipItem.substring(colorEnd + 2, labelEnd);
								String suffix = labelEnd + 4 >= tipItem.length() ? "" : tipItem.substring(labelEnd + 4, tipItem.length());
								tipItem = tipItem.substring(0, colorStart) + content + suffix;
								SpannableString spannableString = new SpannableString(tipItem);
								try {
									spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), colorStart,
											colorStart + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								} catch (Exception e) {
								}
								temp.setText(spannableString);
								confirmTipView.addView(temp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							}

						} else {
							TextView temp = createTipView();
							temp.setText(tipItem);
							confirmTipView.addView(temp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}
					}
				}

			} else {
				confirmTipView.setVisibility(View.GONE);
			}

			// Basic order info is bound by ViewUtils.
			ViewUtils.bindOrderInfo(basicInfoView, order);
			hotelAddressTv.setText(order.getHotelAddress());
			hotelAddressTv.setOnClickListener(this);
			telTv.setText(order.getHotelTel());
			telTv.setOnClickListener(this);
			// The note replaces the right label only when non-empty. A missing or unparsable color
			// makes parseColor throw, which is swallowed and keeps the current color.
			if (order.getComments() != null) {
				OrderComment orderComment = order.getComments();
				commentView.setVisibility(View.VISIBLE);
				commentView.setOnClickListener(this);
				String note = orderComment.getNote();
				String noteColor = orderComment.getColor();
				if (!TextUtils.isEmpty(note))
					commentRightTv.setText(note);
				commentTv.setText(orderComment.getName());
				try {
					commentRightTv.setTextColor(Color.parseColor(noteColor));
				} catch (Exception e) {

				}
			} else {
				commentView.setVisibility(View.GONE);
			}
			addOrderFormItems();

			// The price icon and click appear only when webOrderInfo has "price_list" or
			// "coupon_list". Clearing the listener otherwise keeps a later bind without them from
			// opening the dialog.
			if (order.getWebOrderInfo() != null
					&& (order.getWebOrderInfo().containsKey("price_list") || order.getWebOrderInfo().containsKey("coupon_list"))) {
				priceSummaryIcon.setVisibility(View.VISIBLE);
				btmPriceView.setOnClickListener(this);
			} else {
				priceSummaryIcon.setVisibility(View.GONE);
				btmPriceView.setOnClickListener(null);
			}

			if (order.getPayInfo() != null) {
				int needPay = order.getPayInfo().getNeedPay();
				// The pay bar shows only for status 0 or 5, needPay 1 or 2 and payStatus 0. A
				// price starting with ￥ gets the order_rmb_text style on that first char only; an
				// empty price leaves btmPriceTv as it was.
				if ((order.getStatus() == 0 || order.getStatus() == 5) && (needPay == 1 || needPay == 2) && order.getPayInfo().getPayStatus() == 0) {
					orderBtnView.setVisibility(View.VISIBLE);
					userRankTv.setText(order.getUserRank());

					String priceText = order.getTotalPrice();
					if (!TextUtils.isEmpty(priceText)) {
						SpannableString spannableString = new SpannableString(priceText);
						if (priceText.length() > 0 && priceText.charAt(0) == '￥') {
							spannableString.setSpan(new TextAppearanceSpan(InnmallApp.getInstance(), R.style.order_rmb_text), 0, 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							btmPriceTv.setText(spannableString);
						} else {
							btmPriceTv.setText(priceText);
						}
					}
					btmUserRankTv.setText(order.getUserRank());
					nextBtn.setText("去支付");
					nextBtn.setOnClickListener(new OrderDetailPayClickListener(this));
				} else {
					orderBtnView.setVisibility(View.GONE);
				}
			} else {
				orderBtnView.setVisibility(View.GONE);
			}
			// The share icon is shown only when the order has share data.
			if (order.getShare() != null) {
				titleBar.showRightView().setCurrentVisibility(View.VISIBLE).setCurrentImage(R.drawable.titlebar_share_img)
						.setCurrentClickListener(new ShareClickListener(this));
			} else {
				titleBar.showRightView().setCurrentVisibility(View.GONE);
			}
			if (needAnim) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
				alphaAnimation.setDuration(250);
				contentView.startAnimation(alphaAnimation);
			}
		} else {
			// INVISIBLE hides the content but keeps its layout space.
			contentView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears and rebuilds only when at least one group exists, so an empty or null group list
	 * leaves earlier rows in place. Each non-empty group becomes a vertical block with a 15dp top
	 * margin. It holds a white panel (divider, rows, divider), followed by any extra text at 10sp
	 * with the form's left padding and 3dp top padding.
	 */
	void addOrderFormItems() {
		if (order != null) {
			if (order.getOrderFormItemGroups() != null && order.getOrderFormItemGroups().size() > 0) {
				orderInfoForm.removeAllViews();

				for (OrderFormItemGroup orderFormItemGroup : order.getOrderFormItemGroups()) {
					if (orderFormItemGroup != null && orderFormItemGroup.getItems() != null && orderFormItemGroup.getItems().size() > 0) {
						LinearLayout groupLayout = new LinearLayout(this);
						groupLayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						groupLayoutParams.topMargin = ViewUtils.dpToPx(this, 15.0f);
						ArrayList<OrderFormItem> items = orderFormItemGroup.getItems();
						if (items != null) {
							int count = items.size();
							if (count > 0) {
								LinearLayout layout1 = new LinearLayout(this);
								layout1.setOrientation(LinearLayout.VERTICAL);
								layout1.setBackgroundResource(R.color.white_form_bg);
								layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								layout1.addView(ViewUtils.createDivider(this), ViewUtils.createMatchParentLayoutParams());
								for (int index = 0; index < count; index++) {
									OrderFormItem orderFormItem = items.get(index);
									HuoliInputItem inputItem = new HuoliInputItem(this);
									inputItem.setLabel(orderFormItem.getKey());
									inputItem.setEditable(false);
									inputItem.setText(orderFormItem.getValue());
									if (!TextUtils.isEmpty(orderFormItem.getRightcolor())) {
										try {
											inputItem.setRightTextColor(Color.parseColor(orderFormItem.getRightcolor()));
										} catch (Exception e) {

										}
									}
									if (!TextUtils.isEmpty(orderFormItem.getRighttext())) {
										inputItem.setRightTextVisibility(View.VISIBLE);
										inputItem.setRightText(orderFormItem.getRighttext());
									} else {
										inputItem.setRightTextVisibility(View.GONE);
									}
									// Only the final row of a group is marked as last.
									if (index == count - 1) {
										inputItem.setLastItem();
									}
									if (orderFormItem != null) {
										inputItem.setTag(orderFormItem);
										// Rows whose type is "basic" are not clickable.
										if (!TextUtils.equals(orderFormItem.getType(), "basic")) {
											inputItem.setOnClickListener(itemClickListener);
										}
									}
									layout1.addView(inputItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								}
								layout1.addView(ViewUtils.createDivider(this), ViewUtils.createMatchParentLayoutParams());
								groupLayout.addView(layout1);
							}
						}
						orderInfoForm.addView(groupLayout, groupLayoutParams);
						if (!TextUtils.isEmpty(orderFormItemGroup.getExtraText())) {
							TextView textView = new TextView(this);
							textView.setTextSize(10);
							textView.setPadding(getResources().getDimensionPixelSize(R.dimen.form_padding_left), ViewUtils.dpToPx(this, 3.0f), 0, 0);
							textView.setText(orderFormItemGroup.getExtraText());
							orderInfoForm.addView(textView, ViewUtils.createMatchParentLayoutParams());
						}
					}

				}

			}
		}
	}

	/**
	 * Status 0 or 5 uses the valid header color and status 4 the finish color. All other statuses
	 * use the cancel header and cancel tip background; the first two share the valid tip
	 * background.
	 */
	void updateStatusColor(Order order) {
		if (order.getStatus() == 0 || order.getStatus() == 5) {
			int headerColor = getResources().getColor(R.color.order_status_valid);
			orderHeaderView.setBackgroundColor(headerColor);
			confirmTipView.setBackgroundColor(getResources().getColor(R.color.order_status_confirm_valid));
		} else if (order.getStatus() == 4) {
			int headerColor = getResources().getColor(R.color.order_status_finish);
			orderHeaderView.setBackgroundColor(headerColor);
			confirmTipView.setBackgroundColor(getResources().getColor(R.color.order_status_confirm_valid));
		} else {
			int headerColor = getResources().getColor(R.color.order_status_cancel);
			orderHeaderView.setBackgroundColor(headerColor);
			confirmTipView.setBackgroundColor(getResources().getColor(R.color.order_status_confirm_cancel));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (order != null) {
					loadWithMessage(order.getOrderId(), "正在刷新订单状态...", true);
					orderChanged = true;
				}
				break;
			case 2: {
				loadWithMessage(order.getOrderId(), "正在刷新订单状态...", true);
			}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		handler.removeMessages(1);
	}

	@Override
	public final void goBack() {
		if (mode == 1) {
			postCloseEvent();
		} else if (mode == 2) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		} else {
			Intent intent = new Intent();
			if (orderChanged) {
				intent.putExtra("order", order);
			}
			intent.putExtra("deleteOrder", deleteOrder);
			setResult(RESULT_OK, intent);
			finish();
			ActivityTransition.slideInFromLeft(this);
		}

	}

	/**
	 * Opens in mode 0 with request code 1, so the caller receives the goBack result.
	 */
	public static void startDetail(Activity activity, Order order) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("order", order);
		activity.startActivityForResult(intent, 1);
		ActivityTransition.slideInFromRight(activity);
	}

	/**
	 * Mode 1 without a request code, so no result reaches the caller.
	 */
	public static void startDetailInMode(Activity activity, Order order) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("mode", 1);
		activity.startActivity(intent);
		ActivityTransition.slideInFromRight(activity);
	}

	/**
	 * Mode 1 with only an oid; onCreate fetches the order.
	 */
	public static void startByOid(Activity activity, String oid) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("oid", oid);
		intent.putExtra("mode", 1);
		activity.startActivity(intent);
		ActivityTransition.slideInFromRight(activity);
	}

	/**
	 * Mode 0 by oid. A result is requested only when code is at least 0 and context is an
	 * Activity; otherwise it is a plain start.
	 */
	public static void startForResult(Context context, String oid, int code) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("oid", oid);
		if (code >= 0 && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, code);
		} else {
			context.startActivity(intent);
		}
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_view:
			ViewUtils.callPhone(this, order.getHotelTel());
			break;
		case R.id.hotelAddress_tv:
			jump2hotelmap();
			AnalyticsLogger.onEvent("detail_address");
			break;
		case R.id.comment_view:
			CommentActivity.start(this, order, order.getComments() != null && TextUtils.equals(order.getComments().getHasComment(), "0"));
			break;
		case R.id.btmprice_view:
			// The price and coupon lists are read from webOrderInfo by key.
			OrderPriceDialog.show2(this, order, GeneralUtil.getMapString(order.getWebOrderInfo(), "price_list"), GeneralUtil.getMapString(order.getWebOrderInfo(), "coupon_list"));
			break;
		}
	}

	/**
	 * Builds a Hotel holding only the order's coordinates and name for the route screen.
	 */
	private void jump2hotelmap() {
		Hotel hotel = new Hotel();
		hotel.setLat(order.getLat());
		hotel.setLnt(order.getLnt());
		hotel.setName(order.getHotelName());
		HotelRouteActivity.start(this, hotel);
	}

	/**
	 * Tip rows use 13sp, semi-transparent white text and the tip spacing dimension as bottom
	 * padding.
	 */
	private TextView createTipView() {
		TextView temp = new TextView(this);
		temp.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.confirm_tip_itemmargin));
		temp.setTextSize(13);
		temp.setTextColor(0xc7ffffff);
		return temp;
	}
}
