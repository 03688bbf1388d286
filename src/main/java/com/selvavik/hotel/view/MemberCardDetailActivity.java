/*
 * Shows the details of one membership card passed in through the "oldCard" intent extra. If that
 * extra is missing, the activity closes. onCreate binds the views and starts loadCardInfo, which
 * queues a CardDetailFetchTask with a CardDetailLoadListener. The package-level static helpers
 * work on an activity passed in as a parameter: they render the card, show share and unbind
 * dialogs, and run a user-info sync. The card field is the shared state: rendering reads it,
 * BrandEvent and clicks update it, and goBack returns it to the caller in the result intent.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.event.BrandEvent;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.model.Share;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.utility.ViewUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MemberCardDetailActivity extends InnBaseActivity implements View.OnClickListener
{
	@InjectView(id = R.id.crop_view)
	View                             cropView;

	@InjectView(id = R.id.crop_tv)
	TextView                         cropTextView;

	/**
	 * Not injected; onCreate binds it with findViewById and makes it a click target handled in
	 * onClick.
	 */
	View                             couponView;
	TextView                         couponTextView;

	NetBaseContainer                 netBaseContainer;

	@InjectView(id = R.id.content)
	View                             contentView;

	@InjectView(id = R.id.pullrefreshContent)
	PullToRefreshScrollView          pullRefreshScrollView;
	/**
	 * Looked up in onCreate; showCardInfo paints its background with the card's back color.
	 */
	View                             cardTopView;

	@InjectView(id = R.id.mobileTv)
	TextView                         mobileTextView;

	@InjectView(id = R.id.usernameTv)
	TextView                         usernameTextView;

	@InjectView(id = R.id.cardnameTv)
	TextView                         cardNameTextView;

	@InjectView(id = R.id.brandPic)
	RemoteImageView                  brandPicView;

	@InjectView(id = R.id.couponnotice_tv)
	TextView                         couponNoticeTextView;

	@InjectView(id = R.id.pointnotice_tv)
	TextView                         pointNoticeTextView;

	@InjectView(id = R.id.equitylist)
	ListView                         equityListView;

	@InjectView(id = R.id.unBindTv)
	TextView                         unBindTextView;

	/**
	 * Both are bound in onCreate by findViewById rather than by injection.
	 */
	TextView                         pointTextView, moneyTextView;

	// view and textview to show RMB
	@InjectView(id = R.id.money_view)
	View                             moneyView;
	@InjectView(id = R.id.money_sepline)
	View                             moneySeparatorView;

	// view and textview to show the separator after "RMB"
	@InjectView(id = R.id.point_sepline)
	View                             pointSeparatorView;
	@InjectView(id = R.id.high_view)
	View                             highView;

	@InjectView(id = R.id.bankcard_view)
	View                             bankCardView;

	// add an separator line to split point and coupon
	@InjectView(id = R.id.coupon_sepline)
	View                             couponSeparatorView;

	/** 进入页面时所用的卡对象 */
	HotelCard                        card;

	/** 是否是刚绑定后查看的会员卡 */
	boolean                          newBind;

	/**
	 * Copied from the card in onCreate.
	 */
	String                           brandType;

	TitleBar                         titleBar;

	/** 权益列表适配器 */
	EquityListAdapter                equityAdapter;

	/** 是否已经加载数据 */
	boolean                          dataLoaded = false;

	@Override
	protected final String getPageName()
	{
		return "carddetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Filled by startForResult under the same key.
		card = (HotelCard) getIntent().getSerializableExtra("oldCard");
		newBind = getIntent().getBooleanExtra("newBind", false);

		// Without a card nothing can be rendered, so the activity finishes and returns before the
		// layout is set or any view is touched.
		if (card == null)
		{
			finish();
			ToastUtils.makeToast(this, "程序出错~", ToastUtils.durationShort).show();
			return;
		}

		brandType = card.getBrandType();

		setContentViewInternal(R.layout.membercarddetail_activity, true);

		titleBar = (TitleBar) findViewById(R.id.titlebar);

		// 设置导航条
		if (!TextUtils.isEmpty(card.getShortName()))
			titleBar.setCenterText(("我的" + card.getShortName()));
		else
			titleBar.setCenterText("我的会员卡");

		// The title bar back button gets a listener built on this activity.
		titleBar.setLeftClickListener(new CardDetailBackClickListener(this, (byte) 0));

		netBaseContainer = (NetBaseContainer) findViewById(R.id.NetBaseContainerView);

		// Pull-to-refresh calls back through PullDownRefreshListener, which keeps a reference to
		// this activity.
		pullRefreshScrollView.setOnRefreshListener(new PullDownRefreshListener(this));
		pullRefreshScrollView.setRefreshingLabel("正在同步会员卡信息...");
		cardTopView = findViewById(R.id.card_top_view);
		cardNameTextView = (TextView) findViewById(R.id.cardnameTv);

		ViewUtil.underline(unBindTextView);
		unBindTextView.setOnClickListener(this);

		pointTextView = (TextView) findViewById(R.id.point_tv);
		moneyTextView = (TextView) findViewById(R.id.money_tv);

		couponView = (View)findViewById(R.id.coupon_view);
		couponTextView = (TextView) findViewById(R.id.coupon_tv);
		couponView.setOnClickListener(this);

		// The first load shows the loading container and is not silent.
		loadCardInfo(true, false);
		// Corp list changes saved in StarHotelCropDialog arrive as BrandEvent.
		EventBus.getDefault().register(this);
	}

	/** 重新获取会员的用户信息 */
	static void syncUserInfo(MemberCardDetailActivity activity, boolean silent)
	{
		// The channel comes from the card's brand type, so the user info is fetched from the same
		// session that showInfo reads with WebSession.
		HttpTask task = HttpTask.createTask(activity, "get_userinfo",
				TypeUtils.getBindChannel(activity.card.getBrandType()));
		// The "from" tag marks the request as coming from the card detail page.
		task.putParam("from", "carddetail");
		task.setSilent(silent);
		// The same silent flag goes to the task and to DetailLoadCallback, so the callback knows
		// how the request ran.
		task.setFinishListener(new LoginSessionCallback(activity));
		task.setResultListener(new DetailLoadCallback(activity, silent));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}

	/**
	 * Lets other classes in this package reach the private loadCardInfo on a given activity.
	 */
	static void reloadCardInfo(MemberCardDetailActivity activity, boolean showLoading, boolean isSilent)
	{
		activity.loadCardInfo(showLoading, isSilent);
	}

	/** 把卡信息显示在页面上 */
	static void showCardInfo(MemberCardDetailActivity activity)
	{
		// Starts true and turns false only when the bank card entry is hidden, so highView ends up
		// with the same visibility as bankCardView.
		boolean showHigh = true;
		if (activity.card != null)
		{
			if (!TextUtils.isEmpty(activity.card.getShortName()))
			{
				activity.titleBar.setCenterText("我的" + activity.card.getShortName());
			}
			// Clears any earlier error state, then fades the content in.
			activity.netBaseContainer.setErrorVisible(false);
			activity.contentView.setVisibility(View.VISIBLE);
			activity.contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
			if (!TextUtils.isEmpty(activity.card.getDetailLogo()))
			{
				activity.brandPicView.setImageUrl(activity.card.getDetailLogo());
			}
			try
			{
				int backColor = Color.parseColor(activity.card.getBackColor());
				activity.cardTopView.setBackgroundColor(backColor);
			}
			catch (Exception e)
			{
				// 颜色格式不合法时保留默认背景
			}
			// For an unbound card, only the title, logo, color and equity list are updated; the
			// member fields keep their previous state.
			if (activity.card.isBind())
			{
				String cardName = activity.card.getCardName();
				String phone = activity.card.getPhone();
				String username = activity.card.getUsername();
				if (!TextUtils.isEmpty(activity.card.getBrandType()))
				{
					int channel = TypeUtils.getBindChannel(activity.card.getBrandType());
					// The session fallback runs only when the brand type is known, because the
					// channel is derived from it.
					if (GeneralUtil.isBlank(phone))
					{
						phone = WebSession.getInstance(activity, channel).getAttribute("session.mobile");
					}
					if (GeneralUtil.isBlank(username))
					{
						username = WebSession.getInstance(activity, channel).getAttribute("session.name");
					}
				}
				activity.cardNameTextView.setText(cardName);
				activity.mobileTextView.setText(phone);
				activity.usernameTextView.setText(username);
				// Uses the card's point value, or the session's stored point value when the card
				// has none.
				String point = activity.card.getPoint();
				if (TextUtils.isEmpty(point))
				{
					point = WebSession.getInstance(activity,
							TypeUtils.getBindChannel(activity.card.getBrandType())).getAttribute("session.userpoint");
				}
				// The "分" suffix is stripped so floatToIntString gets only the number; an empty point
				// is passed through as it is.
				String pointText = !TextUtils.isEmpty(point) ? point.replace("分", "") : point;
				activity.pointTextView.setText(GeneralUtil.floatToIntString(pointText));
				boolean showPointSeparator;
				// This is a string check. Cash is hidden only when it is empty or exactly "0", so
				// a value like "0.00" is still shown.
				if (!TextUtils.isEmpty(activity.card.getCash()) && !TextUtils.equals("0", activity.card.getCash()))
				{
					activity.moneyView.setVisibility(View.VISIBLE);
					activity.moneySeparatorView.setVisibility(View.VISIBLE);
					activity.moneyTextView.setText(activity.card.getCash());
					showPointSeparator = true;
				}
				else
				{
					activity.moneyView.setVisibility(View.GONE);
					activity.moneySeparatorView.setVisibility(View.GONE);
					showPointSeparator = false;
				}
				// Coupons follow the same rule and get the "张" suffix, so "3" is shown as "3张".
				if (!TextUtils.isEmpty(activity.card.getCoupon()) && !TextUtils.equals(activity.card.getCoupon(), "0"))
				{
					activity.couponView.setVisibility(View.VISIBLE);
					activity.couponTextView.setText(activity.card.getCoupon() + "张");
					showPointSeparator = true;
				}
				else
				{
					activity.couponView.setVisibility(View.GONE);
				}
				// The separator after the points appears when cash or coupons are visible. For
				// example, cash "0" with coupon "2" still shows it.
				if (showPointSeparator)
				{
					activity.pointSeparatorView.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.pointSeparatorView.setVisibility(View.GONE);
				}
				// With a corp list present, the row shows the binding text, or nobind_desc when
				// that text is empty. The row also becomes clickable and opens
				// StarHotelCropDialog.
				if (activity.card.getCorp_list() != null)
				{
					String bindingText;
					if (activity.card.getCorp_list() != null)
					{
						bindingText = activity.card.getCorp_list().createBindingText();
					}
					else
					{
						bindingText = "";
					}
					String cropText = TextUtils.isEmpty(bindingText) ? activity.card.getCorp_list().nobind_desc : bindingText;
					activity.cropView.setVisibility(View.VISIBLE);
					activity.couponSeparatorView.setVisibility(View.VISIBLE);
					activity.cropTextView.setText(cropText);
					activity.cropView.setOnClickListener(activity);
				}
				else
				{
					activity.cropView.setVisibility(View.GONE);
					activity.couponSeparatorView.setVisibility(View.GONE);
				}
				// The bank card entry needs all three: a high object, credit info, and a non-empty
				// url.
				if (activity.card.getHigh() != null && activity.card.getHigh().credit_info != null
						&& !TextUtils.isEmpty(activity.card.getHigh().credit_info.url))
				{
					activity.bankCardView.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.bankCardView.setVisibility(View.GONE);
					showHigh = false;
				}
				if (showHigh)
				{
					activity.highView.setVisibility(View.VISIBLE);
				}
				else
				{
					activity.highView.setVisibility(View.GONE);
				}
			}
			// A new adapter is built on every render, so a refresh rebuilds the equity list.
			activity.equityAdapter = new EquityListAdapter(activity);
			activity.equityListView.setAdapter(activity.equityAdapter);
		}
	}

	/** 卡带有分享文案时弹出分享提示 */
	static void showShareDialog(MemberCardDetailActivity activity)
	{
		// The dialog appears only when the card has a non-empty share message.
		if (activity.card != null && activity.card.getShare() != null
				&& !TextUtils.isEmpty(activity.card.getShare().sharemsg))
		{
			CustomAlertDialog shareDialog = new CustomAlertDialog(activity);
			shareDialog.setContent(activity.card.getShare().sharemsg);
			// The positive button declines and the negative button starts sharing, through
			// ShareConfirmListener.
			shareDialog.setPositiveButton("残忍地拒绝", new ShareRejectListener(activity));
			shareDialog.setNegativeButton("我要发福利", new ShareConfirmListener(activity));
			shareDialog.show();
		}
	}

	/** 分享到微信好友或朋友圈 */
	static void showShareMenu(MemberCardDetailActivity activity)
	{
		if (activity.card != null)
		{
			Share share = activity.card.getShare();
			ShareHelper shareHelper = new ShareHelper(activity);
			// The two channels match the friend and moments fields set below, each with its own
			// title, text and url.
			shareHelper.setChannels(new String[] { "微信好友", "微信朋友圈" });
			shareHelper.shareDescription = share.weixin;
			shareHelper.shareTitle = share.weixin_title;
			shareHelper.shareType = 0;
			shareHelper.shareUrl = share.weixin_url;
			shareHelper.momentsDescription = share.pengyouquan;
			shareHelper.momentsTitle = share.pengyouquan_title;
			shareHelper.momentsUrl = share.pengyouquan_url;
			// Every share uses the app logo from resources as its image.
			shareHelper.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo));
			shareHelper.setShowDialog(true);
		}
	}

	/** 解除会员卡绑定 */
	static void unbindCard(MemberCardDetailActivity activity)
	{
		// The unbind request is scoped to this card's brand type, and its outcome goes to
		// UnbindResultListener.
		UnbindCardTask task = new UnbindCardTask(activity, activity.card.getBrandType());
		task.addResultCallback(new UnbindResultListener(activity));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}

	/**
	 * A BrandEvent is applied only when it carries a corp list for this card's brand and the corp
	 * row is visible, which means the card was rendered as bound with a corp list.
	 */
	public void onEventMainThread(BrandEvent event)
	{
		if (event.cropList != null && card != null && TextUtils.equals(card.getBrandType(), event.cropList.brand_type)
				&& cropView.getVisibility() == View.VISIBLE)
		{
			card.setCorp_list(event.cropList);
			String bindingText;
			if (card.getCorp_list() != null)
			{
				bindingText = card.getCorp_list().createBindingText();
			}
			else
			{
				bindingText = "";
			}
			String cropText = TextUtils.isEmpty(bindingText) ? card.getCorp_list().nobind_desc : bindingText;
			cropTextView.setText(cropText);
		}
	}

	/** 处理提示信息 */
	final void showNotices()
	{
		// Both notices are hidden first and then shown again from the card's current items. If two
		// items share a subject, the later one's hint wins.
		couponNoticeTextView.setVisibility(View.GONE);
		pointNoticeTextView.setVisibility(View.GONE);
		ArrayList<PullModel> notices = card.getNotify_items();
		if (GeneralUtil.sizeOf(notices) > 0)
		{
			for (PullModel notice : notices)
			{
				if (TextUtils.equals(notice.getSubject(), "coupon"))
				{
					couponNoticeTextView.setText(notice.getHint());
					couponNoticeTextView.setVisibility(View.VISIBLE);
				}
				else if (TextUtils.equals(notice.getSubject(), "userpoint"))
				{
					pointNoticeTextView.setVisibility(View.VISIBLE);
					pointNoticeTextView.setText(notice.getHint());
				}
			}
		}
	}

	/** 从网络获取这个卡的相关信息,显示在 View 中 */
	private void loadCardInfo(boolean showLoading, boolean isSilent)
	{
		CardDetailFetchTask task = new CardDetailFetchTask(this, card.getBrandType());

		task.addResultCallback(new CardDetailLoadListener(this, showLoading, isSilent));
		task.setShowDialog(false);
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
		// The fetch is queued before the loading state is shown. A silent refresh passes false
		// here, so the current content stays on screen.
		if (showLoading)
		{
			contentView.setVisibility(View.GONE);
			netBaseContainer.showLoading();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.coupon_view:
		{
			// After opening the coupon page, the coupon notice is removed from the card and the
			// notices are redrawn, so the hint disappears at once.
			WebViewActivity.start(this, card.getCouponUrl());
			card.removeNotice("coupon"); // 清除卡片优惠券的提示
			showNotices();
			break;
		}
		case R.id.crop_view:
		{
			new StarHotelCropDialog(this, card.getCorp_list()).show();
			break;
		}
		case R.id.unBindTv:
		{
			CustomAlertDialog logoutConfirmDialog = new CustomAlertDialog(this);
			// The brand name goes into the warning. Only the positive button, through
			// ConfirmLogoutListener, continues with the unbind.
			logoutConfirmDialog.setContent("解除后，预订" + card.getBrandName() + "不再享受优惠。\n真的要解除吗？");
			logoutConfirmDialog.setPositiveButton("确定", new ConfirmLogoutListener(this));
			logoutConfirmDialog.setNegativeButton("取消", new CancelDialogListener(this));
			logoutConfirmDialog.show();
			break;
		}
		default:
			break;
		}
	}

	/** 返回键要携带数据回去 */
	@Override
	public final void goBack()
	{
		// The point notice is cleared on the card before the card is sent back, so the caller gets
		// it without that hint.
		if (card != null)
			card.removeNotice("userpoint"); // 清除积分的提示
		Intent result = new Intent();
		// The card in the result may differ from the one passed in, for example by a corp list
		// updated through BrandEvent or by notices removed here.
		result.putExtra("card", card);
		setResult(RESULT_OK, result);
		super.goBack();
		// The slide transition runs after super.goBack.
		ActivityTransition.slideInFromRight(this);
	}

	// ========Transition==============================================================================

	public static final void start(Activity activity, HotelCard card)
	{
		// Uses request code 1 and marks the card as not newly bound.
		startForResult(activity, card, 1, false);
	}

	public static final void startForResult(Activity activity, HotelCard card, int requestCode, boolean newBind)
	{
		Intent starter = new Intent(activity, MemberCardDetailActivity.class);
		starter.putExtra("oldCard", card);
		// onCreate reads newBind back into the field of the same name.
		starter.putExtra("newBind", newBind);

		// The passed requestCode is used, so the caller can match the result.
		activity.startActivityForResult(starter, requestCode);
		ActivityTransition.slideInFromLeft(activity);
	}
}
