/*
 * Shows the order confirmation screen and turns the filled-in form into a created order. onCreate
 * reads the order, hotel and launch data from the intent. bindOrderInfo then draws the tips, the
 * form, the member rank and the price bar. rebuildOrderForm builds the form rows and records the
 * editable and choice items, which createOrder later reads back through view tags. Booking type 0
 * orders go through queryParams, a login check and the create_order HTTP task; other types go
 * through OrderUpdateTask. Either submit path that finds the login expired posts the shared close
 * event, so every open order screen finishes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Validator;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.FadeBackgroundAnimation;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * 确认订单页
 */
public class OrderConfirmActivity extends OrderBaseActivity implements
		View.OnClickListener {
	// UI
	@InjectView(id = R.id.order_confirm_tip_view)
	ViewGroup tipContainer;

	@InjectView(id = R.id.basicinfo_view)
	View basicInfoView;

	@InjectView(id = R.id.order_info_form)
	ViewGroup orderFormContainer;

	@InjectView(id = R.id.userrank_tv)
	TextView userRankView;

	@InjectView(id = R.id.btmprice_view)
	View priceSummaryView;

	@InjectView(id = R.id.btmprice_tv)
	TextView totalPriceView;

	@InjectView(id = R.id.price_summery_icon)
	View priceSummaryIcon;

	@InjectView(id = R.id.pricelable_tv)
	TextView priceLabelView;

	@InjectView(id = R.id.btm_userrank_tv)
	TextView userRankBottomView;

	@InjectView(id = R.id.next_btn)
	TextView nextButton;

	TextView titleView;

	// Data
	Order order;
	Hotel hotel;
	/**
	 * Filled by startWithVerifiedOrder; startWithQuery leaves it null.
	 */
	OrderVerifyInfo verifyInfo;
	ActionParam bookParams;
	/**
	 * Filled by startWithQuery together with bookParams; startWithVerifiedOrder leaves both null.
	 */
	HashMap<String, Object> queryParams;

	/**
	 * Editable form items in display order. createOrder finds each item's input row with
	 * findViewWithTag. rebuildOrderForm reads the old guest names from these rows before it clears
	 * the list.
	 */
	ArrayList<OrderFormItem> requiredItems = new ArrayList<OrderFormItem>(6);
	/**
	 * Items of type choice, shown read-only. Only the create path for booking types other than 0
	 * sends them.
	 */
	ArrayList<OrderFormItem> choiceItems = new ArrayList<OrderFormItem>(3);
	Handler countdownHandler = new ConfirmCountdownHandler(this);

	OrderFormItem selectedItem;
	String pendingTitle;
	Date orderDate;
	String orderKey;

	@Override
	protected final String getPageName() {
		return "confirmorder";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 数据初始化
		order = (Order) getIntent().getSerializableExtra("order");
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		verifyInfo = (OrderVerifyInfo) getIntent().getSerializableExtra(
				"ovi");
		queryParams = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("queryParam");
		bookParams = (ActionParam) getIntent().getSerializableExtra(
				"bookParams");

		// bindOrderInfo runs after setContentView because it fills views from this layout.
		setContentView(R.layout.order_confirm_activity);

		setTitle("确认订单");
		setTitleBarListener(new SubmitClickListener(this));

		/** 订单填充 **/
		bindOrderInfo();

		// 下一步的按钮
		nextButton.setOnClickListener(new NextButtonListener(this));
	}

	final void bindOrderInfo() {
		// Basic info needs both hotel and order. Everything below needs only order, so nothing
		// else is drawn when order is null.
		if (hotel != null && order != null) {
			ViewUtils.bindOrderInfo(basicInfoView, order);
		}

		if (order != null) {
			// 顶部的文本提示
			{
				final String tips = order.getTips();
				if (!TextUtils.isEmpty(tips)) {
					tipContainer.setVisibility(View.VISIBLE);
					tipContainer.removeAllViews();
					// Tips arrive as one string split on ###. Each piece gets a divider first,
					// even an empty piece that is then skipped, and a leading · is removed.
					final String[] tipsArray = tips.split(
							"###");
					for (int i = 0; i < tipsArray.length; i++) {
						tipContainer.addView(ViewUtils.createDivider(this), ViewUtils.createMatchParentLayoutParams());
						String tip = tipsArray[i];
						if (TextUtils.isEmpty(tip)) {
							continue;
						}
						if (tip.startsWith("·")) {
							tip = tip.substring(1).trim();
						}

						// Link markup. If any of the three markers is missing, the tip adds no
						// text row, only its divider.
						if (tip.contains("<a")) {
							final TextView tipTextView = createTipTextView();
							final int aindex = tip.indexOf("<a href=\"");
							final int href = tip.indexOf("\">");
							final int aendindex = tip.indexOf("</a>");
							// The offsets 9, 2 and 4 used below are the lengths of <a href=", ">
							// and </a>.
							if (aindex != -1 && href != -1 && aendindex != -1) {
								// 超链接部分
								final String url = tip.substring(
										aindex + 9, href);
								final String realText = tip.substring(
										href + 2, aendindex);

								// Example: for Go <a href="u">here</a>!, aindex is 3, href is 13
								// and aendindex is 19. That gives url u, realText here and newText
								// Go here!.
								final String newText = tip.substring(0, aindex)
										+ realText
										+ (aendindex + 4 >= tip.length() ? ""
												: tip.substring(
														aendindex + 4,
														tip.length()));
								final SpannableString inspan = new SpannableString(
										newText);
								// The prefix before the tag keeps its length, so the link text
								// starts at aindex in newText. In the example the color covers 3
								// to 7.
								inspan.setSpan(new ForegroundColorSpan(
										0xFFFFA811), aindex,
										aindex + realText.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								tipTextView.setText(inspan);

								tipTextView
										.setOnClickListener(new UrlClickListener(
												this, url));
								tipContainer.addView(tipTextView,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
							}

						} else if (tip.contains("<c")) {
							final TextView tipTextView = createTipTextView();

							// Same scheme for <c color="...">...</c>. Here 10 is the length of <c
							// color=", and the text between the quotes goes to Color.parseColor.
							final int colorindex = tip.indexOf("<c color=\"");
							final int colorendindex = tip.indexOf("\">");
							final int colorStartindex = tip.indexOf("</c>");
							if (colorindex != -1 && colorendindex != -1
									&& colorStartindex != -1) {
								// 着色部分
								final String color = tip.substring(
										colorindex + 10, colorendindex);
								final String realText = tip.substring(
										colorendindex + 2, colorStartindex);

								final String newText = tip.substring(0,
										colorindex)
										+ realText
										+ (colorStartindex + 4 >= tip.length() ? ""
												: tip.substring(
														colorStartindex + 4,
														tip.length()));
								final SpannableString inspan = new SpannableString(
										newText);
								// Color.parseColor throws on a string it cannot read. The catch
								// leaves the text shown without color.
								try {
									inspan.setSpan(
											new ForegroundColorSpan(
													Color.parseColor(color)),
											colorindex, colorindex
													+ realText.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								} catch (Exception e) {

								}

								tipTextView.setText(inspan);
								tipContainer.addView(tipTextView,
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
							}

						} else {
							final TextView tipTextView = createTipTextView();
							tipTextView.setText(tip);
							tipContainer.addView(tipTextView,
									new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
						}
					}
				} else {
					tipContainer.setVisibility(View.GONE);
				}
			}

			// 表单填充
			rebuildOrderForm();

			// 会员等级
			if (!TextUtils.isEmpty(order.getUserRank())) {
				userRankView.setVisibility(View.VISIBLE);
				userRankView.setText(order.getUserRank());
			} else {
				userRankView.setVisibility(View.GONE);
			}

			{
				// For booking type 0, queryParams tradetitle replaces the default label.
				String priceLabel = "总额";
				// 总额标签
				if (order.getBookingType() == 0
						&& queryParams != null
						&& queryParams.containsKey("tradetitle")) {
					priceLabel = queryParams.get("tradetitle").toString();
				}
				priceLabelView.setText(priceLabel);

				// Adds ￥ unless the price is empty or already contains it; for example 320 becomes
				// ￥320. For type 0, tradedetail then replaces this result outright.
				String priceResult = null;
				// 订单总额
				if (TextUtils.isEmpty(order.getTotalPrice())
						|| order.getTotalPrice().contains("￥")) {
					priceResult = order.getTotalPrice();
				} else {
					priceResult = "￥" + order.getTotalPrice();
				}

				if (order.getBookingType() == 0
						&& queryParams != null
						&& queryParams.containsKey("tradedetail")) {
					priceResult = queryParams.get("tradedetail").toString();
				}
				if (!TextUtils.isEmpty(priceResult)) {
					SpannableString value = new SpannableString(priceResult);
					// Only a leading ￥ gets the order_rmb_text style, over characters 0 to 1; any
					// other text is set plain.
					if (priceResult.length() > 0
							&& priceResult.charAt(0) == '￥') {
						value.setSpan(
								new TextAppearanceSpan(InnmallApp.getInstance(),
										R.style.order_rmb_text), 0, 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						totalPriceView.setText(value);
					} else {
						totalPriceView.setText(priceResult);
					}

				}

				userRankBottomView.setText(order.getUserRank());

				// 价格明细
				if (order.getBookingType() == 0
						&& queryParams != null
						&& (queryParams.containsKey("price_list") || queryParams
								.containsKey("coupon_list"))) {
					priceSummaryIcon.setVisibility(View.VISIBLE);
					priceSummaryView.setOnClickListener(this);
				} else {

					// Reached when the type is not 0 or the type 0 lists are absent. A priceDetail
					// makes the row clickable; otherwise the icon hides and the click handler is
					// removed.
					if (verifyInfo != null
							&& verifyInfo.getOrderInfo() != null
							&& verifyInfo.getOrderInfo().priceDetail != null) {
						priceSummaryIcon.setVisibility(View.VISIBLE);
						priceSummaryView.setOnClickListener(this);

					} else {
						priceSummaryIcon.setVisibility(View.GONE);
						priceSummaryView.setOnClickListener(null);
					}
				}

			}
		}
	}

	private void rebuildOrderForm() {
		// Names typed into guest rows are queued in row order so that a repeat build can put them
		// back. list stays null on the first build, when requiredItems is empty.
		LinkedList<String> list = null;
		{
			// 保留已填写的入住人姓名
			if (requiredItems != null && requiredItems.size() > 0) {
				list = new LinkedList<String>();
				for (OrderFormItem item : requiredItems) {
					if (TextUtils.equals(item.getId(), "guestname")) {
						// Each row is tagged with its item, so the old item finds its old view.
						// This must run before removeAllViews below.
						View view = orderFormContainer.findViewWithTag(item);
						if (view != null) {
							HuoliInputItem inputItem = (HuoliInputItem) view;
							if (!TextUtils.isEmpty(inputItem.getText())) {
								list.add(inputItem.getText());
							}
						}
					}
				}
			}
		}
		// 填充订单表单
		requiredItems.clear();
		choiceItems.clear();

		orderFormContainer.removeAllViews();
		// Both item lists and the container are rebuilt from the order's groups. A null or empty
		// group adds nothing.
		if (GeneralUtil.sizeOf(order.getOrderFormItemGroups()) > 0) {
			ViewGroup.LayoutParams params = null;

			for (OrderFormItem.OrderFormItemGroup currentItemGroup : order
					.getOrderFormItemGroups()) {
				if (currentItemGroup == null
						|| currentItemGroup.getItems() == null
						|| currentItemGroup.getItems().size() <= 0) {
					continue;
				}

				// Each group gets its own white vertical block with a 15dp top margin and dividers
				// above and below its rows.
				LinearLayout rawContainer = new LinearLayout(this);
				rawContainer
						.setBackgroundResource(R.color.white_form_bg);
				rawContainer.setOrientation(LinearLayout.VERTICAL);
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
				layoutParams.topMargin = ViewUtils.dpToPx(this, 15);

				// 针对表单项逐一添加
				ArrayList<OrderFormItem> itemList = currentItemGroup.getItems();
				if (itemList != null && itemList.size() > 0) {
					int count = itemList.size();

					// 添加一个顶部的分割线
					rawContainer.addView(ViewUtils.createDivider(this), ViewUtils.createMatchParentLayoutParams());

					// 实现列表中的表单项
					for (int i = 0; i < count; ++i) {
						OrderFormItem currentItem = itemList.get(i);
						HuoliInputItem view = new HuoliInputItem(this);

						view.setLabel(currentItem.getKey());
						if (!TextUtils.isEmpty(currentItem.getRightcolor())) {
							try {

								view.setRightTextColor(Color.parseColor(currentItem
										.getRightcolor()));
							} catch (Exception e) {

							}
						}
						view.setRightText(currentItem.getRighttext());
						// Any type other than edit is read-only and shows its value, and choice
						// items are also kept for createOrder. edit items become editable, get 填写
						// plus the key as their hint, and go into requiredItems.
						if (!TextUtils.equals(currentItem.getType(), "edit")) {
							view.setEditable(false);

							view.setText(currentItem.getValue());
							if (TextUtils.equals(currentItem.getType(), "choice")) {
								choiceItems.add(currentItem);

							}
						} else {
							requiredItems.add(currentItem);
							view.setEditable(true);
							view.setHint("填写" + currentItem.getKey());
							view.setText(currentItem.getValue());
							view.showEditIcon();
						}
						if (currentItem != null) {
							view.setTag(currentItem);
							// A row opens the shared click handler unless its type is basic, edit
							// or hold, or is addRoom with roomMaxNum of 1 or less. For example,
							// addRoom with a max of 5 is clickable, but with a max of 1 it is not.
							if (!TextUtils.equals(currentItem.getType(), "basic")
									&& !TextUtils
											.equals(currentItem.getType(), "edit")
									&& !TextUtils
											.equals(currentItem.getType(), "hold")
									&& (!TextUtils.equals(currentItem.getType(),
											"addRoom") || currentItem
											.getRoomMaxNum() > 1)) {
								view.setOnClickListener(itemClickListener);
							}
						}
						if (i == count - 1) {
							view.setLastItem();
						}
						rawContainer.addView(view, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

						if (TextUtils.equals("guestname", currentItem.getId())) {
							// A prefilled guest name is locked when queryParams has canmodityname
							// equal to "0".
							if (!TextUtils.isEmpty(currentItem.getValue())
									&& queryParams != null
									&& queryParams.containsKey("canmodityname")
									&& TextUtils.equals(queryParams.get(
											"canmodityname").toString(), "0")) {
								view.setEnabled(false);
							}
							// Saved names are handed out in queue order: first to this row, then
							// to the extra rows added below.
							if (list != null) {
								view.setText(list.poll());
							}
							// With more than one room and an addRoom item whose ifCustomer is 1,
							// one extra editable guest row is added per extra room. For example,
							// roomNum 3 runs roomIndex 1 and 2, giving three guest rows in all.
							if (order.getRoomNum() > 1) {
								// 按房间数添加
								OrderFormItem addRoomItem = OrderDataHelper
										.findFormItemByType(order, "addRoom");
								// 按房间数量添加入住人
								if (addRoomItem != null
										&& addRoomItem.getIfCustomer() == 1) {
									// 添加入住人
									String hint = currentItem.getHint();
									for (int roomIndex = 1; roomIndex < order
											.getRoomNum(); ++roomIndex) {
										// Each extra row gets a new item of type edit, added to
										// requiredItems, so createOrder can find that row through
										// this tag.
										OrderFormItem tempItem = new OrderFormItem();
										tempItem.setType("edit");
										tempItem.setKey("入住人");
										tempItem.setName("guestname");
										OrderFormItem currentNewItem = tempItem;
										HuoliInputItem tempView = new HuoliInputItem(
												this);
										tempView.setLabel(currentItem.getKey());
										tempView.setEditable(true);
										// The fallback hint is stored in the local hint, so later
										// extra rows reuse it.
										if (TextUtils.isEmpty(hint)) {
											hint = "填写入住人";
										}
										tempView.setHint(hint);
										if (list != null) {
											String popText = list.poll();
											if (!TextUtils.isEmpty(popText)) {
												tempView.setText(popText);
											}
										}
										tempView.showEditIcon();
										tempView.setTag(currentNewItem);
										requiredItems.add(currentNewItem);
										rawContainer
												.addView(
														tempView,
														new ViewGroup.LayoutParams(
																ViewGroup.LayoutParams.FILL_PARENT,
																ViewGroup.LayoutParams.WRAP_CONTENT));
									}
								}
							}
						}
					}

					// 添加一个底部的分割线
					rawContainer.addView(ViewUtils.createDivider(this), ViewUtils.createMatchParentLayoutParams());
				}
				orderFormContainer.addView(rawContainer, layoutParams);

				// Optional group note below the block: 12sp grey text, indented to the form's left
				// padding with a 3dp top gap.
				if (!TextUtils.isEmpty(currentItemGroup.getExtraText())) {
					TextView tvExtra = new TextView(this);
					tvExtra.setTextSize(12);
					tvExtra.setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.form_padding_left),
							ViewUtils.dpToPx(this, 3), 0, 0);
					tvExtra.setText(currentItemGroup.getExtraText());
					tvExtra.setTextColor(getResources()
							.getColor(R.color.greytext));

					orderFormContainer.addView(tvExtra, ViewUtils.createMatchParentLayoutParams());
				}
			}
		}
	}

	/**
	 * 监听表单各项的点击事件
	 */
	View.OnClickListener itemClickListener = new FormItemClickListener(this);
	int roomIndex = 0;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Works on a clone, so order keeps its current room count while the changed copy is submitted.
	 */
	void changeRoomNum(int roomNum) {
		Order newOrder = order.clone();
		newOrder.setRoomNum(roomNum);
		submitOrder(newOrder);
	}

	/**
	 * Passes the held order, not a clone, to the success page. Disabling the next button keeps
	 * this page from starting that action again once the order exists.
	 */
	void onOrderCreated(OrderCreateInfo info) {
		OrderSuccessActivity.launch(this, order, hotel, info);
		nextButton.setEnabled(false);
	}

	void submitOrder(Order currentOrder) {
		// For booking type 0, login is checked first. An expired session shows a toast and closes
		// the whole order flow through postCloseEvent, this screen included, instead of
		// submitting.
		if (currentOrder.getBookingType() == 0) {
			if (queryParams != null && queryParams.containsKey("logintype")
					&& !verifyLogin(queryParams.get("logintype").toString())) {
				ToastUtils.makeToast(OrderConfirmActivity.this, "长时间未操作，请求已过期，请重新预订~",
						ToastUtils.durationShort).show();
				postCloseEvent();
				return;
			}

			OrderPreparer orderPreparer = new OrderPreparer(
					OrderConfirmActivity.this, currentOrder, hotel);

			orderPreparer.submitActionWithCallback(bookParams, null,
					new OrderSubmitCallback(OrderConfirmActivity.this));
		} else {
			// Other booking types run a verifying OrderQueryTask on the TaskExecutor, with
			// VerifyCallback receiving the result for this order.
			final OrderQueryTask submitOrderTask = new OrderQueryTask(
					OrderConfirmActivity.this,
					getString(R.string.verifyOrderWaiting), currentOrder);

			submitOrderTask.addResultCallback(new VerifyCallback(
					OrderConfirmActivity.this, currentOrder));
			TaskExecutor.getInstance();
			TaskExecutor.execute(submitOrderTask);
		}
	}

	/**
	 * 检查登录状态是否仍然有效
	 */
	private boolean verifyLogin(String loginType) {
		// The session is chosen by the channel bound to the hotel's group id, so hotel must be
		// non-null. loginType is the queryParams logintype value.
		Context context = InnmallApp.getInstance();
		return WebSession.getInstance(context,
				TypeUtils.getBindChannel(hotel.getGroupId())).isLoggedIn(loginType);
	}

	private TextView createTipTextView() {
		TextView tipTextView = new TextView(this);
		final int height = getResources().getDimensionPixelSize(
				R.dimen.form_smallpadding_top);
		tipTextView.setPadding(0, height, 0, height);
		tipTextView.setTextSize(13);
		tipTextView.setTextColor(getResources()
				.getColor(R.color.blacktext));
		return tipTextView;
	}

	@Override
	public final void goBack() {
		finish();

		// The left slide mirrors the right slide used by both launch helpers.
		ActivityTransition.slideInFromLeft(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Verified launch: supplies ovi but no queryParam or bookParams, so queryParams and bookParams
	 * stay null on the new screen.
	 */
	public final static void startWithVerifiedOrder(Activity sourceActivity,
			Order order, Hotel hotel, OrderVerifyInfo ovi) {
		Intent activityIntent = new Intent(sourceActivity,
				OrderConfirmActivity.class);
		activityIntent.putExtra("order", order);
		activityIntent.putExtra("hotel", hotel);
		activityIntent.putExtra("ovi", ovi);
		activityIntent.putExtra("orderSuccess", true);

		sourceActivity.startActivity(activityIntent);

		ActivityTransition.slideInFromRight(sourceActivity);
	}

	/**
	 * Query launch: supplies queryParam and bookParams but no ovi, leaving verifyInfo null.
	 */
	public final static void startWithQuery(Activity sourceActivity,
			Order order, Hotel hotel, HashMap<String, Object> queryParams,
			ActionParam bookAction) {
		Intent activityIntent = new Intent(sourceActivity,
				OrderConfirmActivity.class);
		activityIntent.putExtra("order", order);
		activityIntent.putExtra("hotel", hotel);
		activityIntent.putExtra("queryParam", queryParams);
		activityIntent.putExtra("bookParams", bookAction);

		sourceActivity.startActivity(activityIntent);

		ActivityTransition.slideInFromRight(sourceActivity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btmprice_view: {
			// Type 0 shows the queryParams price_list and coupon_list strings. Other types show
			// priceDetail with an empty coupon string, and only when it exists.
			if (order.getBookingType() == 0) {
				OrderPriceDialog
						.show2(this, order,
								GeneralUtil
										.getMapString(queryParams, "price_list"),
								GeneralUtil.getMapString(queryParams,
										"coupon_list"));
			} else {
				if (verifyInfo != null && verifyInfo.getOrderInfo() != null
						&& verifyInfo.getOrderInfo().priceDetail != null) {
					OrderPriceDialog.show2(this, order, verifyInfo
							.getOrderInfo().priceDetail.toString(), "");
				}
			}
		}
			break;
		default:
			break;
		}
	}

	void createOrder() {
		// Logs the event, copies the hotel coordinates onto order, then checks every required row
		// in order. The first failure shows a toast, fades that row and returns with nothing sent.
		AnalyticsLogger.setProperty("classification", hotel.getBrand());
		AnalyticsLogger.onEvent("orderCreate");
		order.setLat(hotel.getLat());
		order.setLnt(hotel.getLnt());

		// 校验并收集入住人与联系电话
		if (requiredItems != null && requiredItems.size() > 0) {
			StringBuilder guestNames = new StringBuilder();
			String contactPhone = "";
			for (OrderFormItem item : requiredItems) {
				HuoliInputItem inputItem = (HuoliInputItem) orderFormContainer
						.findViewWithTag(item);
				String text = inputItem.getText();
				if (TextUtils.equals(item.getId(), "guestname")) {
					if (TextUtils.isEmpty(text)) {
						ToastUtils.makeToast(this, "请填写完整入住人姓名~",
								ToastUtils.durationLong).show();
						inputItem.startAnimation(new FadeBackgroundAnimation(inputItem));
						return;
					}
					if (guestNames.length() > 0) {
						String names = guestNames.toString();
						// names is comma-joined, and the quoted text must match one whole entry.
						// With Li,Wang, Wang counts as a duplicate but Wan does not.
						if (Pattern.compile("(^|,)" + Pattern.quote(text) + "($|,)")
								.matcher(names).find()) {
							ToastUtils.makeToast(this, "每间房应填写不同的姓名~",
									ToastUtils.durationLong).show();
							inputItem.startAnimation(new FadeBackgroundAnimation(inputItem));
							return;
						}
					}
					if (guestNames.length() > 0) {
						guestNames.append(",");
					}
					guestNames.append(text);
				}
				if (TextUtils.equals(item.getId(), "contactphone")) {
					if (!Validator.isMobilePhone(text)) {
						ToastUtils.makeToast(this, "请填写正确的联系电话~",
								ToastUtils.durationLong).show();
						inputItem.startAnimation(new FadeBackgroundAnimation(inputItem));
						return;
					}
					contactPhone = text;
				}
			}
			// Both values are set even when empty, for example when no guestname or contactphone
			// row exists. The type 0 request below then falls back to the order's own guest name
			// and phone.
			order.setRealCheckName(guestNames.toString());
			order.setRealCheckPhone(contactPhone);
		}

		if (order.getBookingType() == 0) {
			// Same expiry check as submitOrder; on failure no create request is sent.
			if (queryParams != null && queryParams.containsKey("logintype")
					&& !verifyLogin(queryParams.get("logintype").toString())) {
				ToastUtils.makeToast(this, "长时间未操作，请求已过期，请重新预订~",
						ToastUtils.durationShort).show();
				postCloseEvent();
			} else {
				HttpTask createTask = HttpTask.createTask(this, "create_order",
						TypeUtils.getBindChannel(hotel.getGroupId()));
				// queryParams are added first, then guestname and contactphone from the checked
				// values, or from the order's own fields when those are empty.
				createTask.putParams(queryParams);
				String realCheckName = order.getRealCheckName();
				createTask.putParam("guestname", TextUtils.isEmpty(realCheckName)
						? order.getGuestName() : realCheckName);
				String realCheckPhone = order.getRealCheckPhone();
				createTask.putParam("contactphone", TextUtils.isEmpty(realCheckPhone)
						? order.getGuestPhone() : realCheckPhone);
				createTask.setResultListener(new CallbackAdapter(this, (byte) 0));
				createTask.setFinishListener(new OrderCreateResponseCallback(this));
				createTask.setShowDialog(true);
				createTask.disableCancel();
				// The query_order that follows a success takes this dialog over (CallbackAdapter).
				createTask.disableDialogDismiss();
				TaskExecutor.getInstance();
				TaskExecutor.execute(createTask);
			}
		} else {
			// Each choice item with a value is sent as its id plus the string
			// GeneralUtil.findValueByKey returns for that value and the item's choice data. Items
			// without a value are left out.
			if (choiceItems != null && choiceItems.size() > 0) {
				ArrayList<KeyValueModel> choiceData = new ArrayList<KeyValueModel>(
						choiceItems.size());
				for (OrderFormItem item : choiceItems) {
					if (item != null && !TextUtils.isEmpty(item.getValue())) {
						String choiceKey = GeneralUtil.findValueByKey(item.getValue(),
								item.getChoice_data());
						choiceData.add(new KeyValueModel(item.getId(), choiceKey));
					}
				}
				order.setChoiceData(choiceData);
			}
			// Tips are cleared on the order before it goes to OrderUpdateTask with a progress
			// dialog; OrderCreateTaskCallback gets the result.
			order.setTips("");
			OrderUpdateTask createTask = new OrderUpdateTask(this,
					"正在为您创建订单...", order);
			createTask.showProgress();
			createTask.addResultCallback(new OrderCreateTaskCallback(this));
			TaskExecutor.getInstance();
			TaskExecutor.execute(createTask);
		}
	}
}
