/*
 * The account balance screen. loadBalance runs UserBalanceTask, and its callback is handed this
 * activity and the dialog flag. showBalance reads userBalance to fill in the description, the
 * amount and the recharge buttons. Pull-to-refresh goes through UserBalancePullListener. Tapping
 * the amount area opens UserBalanceDetailActivity, and the alipay button gets a recharge listener.
 * loadData, which onCreate also follows, reloads with the content hidden first.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.model.UserBalance;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.InnTextAppearanceSpan;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshScrollView;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.List;

public class UserBalanceActivity extends InnBaseActivity 
             implements View.OnClickListener{
	
	@InjectView(id = R.id.money_desc_tv)
	TextView descView;
	
	@InjectView(id = R.id.money_tv)
	TextView moneyView;
	
	@InjectView(id = R.id.alipay_tv)
	TextView alipayView;
	
	@InjectView(id = R.id.weixinpay_tv)
	TextView weixinpayView;
	

	@InjectView(id = R.id.pullrefreshContent)
	PullToRefreshScrollView refreshView;
	
    @InjectView(id = R.id.moneyview)
    View moneyContainer;
    
    /**
     * showBalance renders nothing while this is null.
     */
    UserBalance userBalance;

	/**
	 * Static and given the activity, so the callbacks can call it without holding an instance
	 * method.
	 */
	static void showBalance(UserBalanceActivity activity) {
		if (activity.userBalance != null) {
			activity.descView.setText(activity.userBalance.balanceDesc);
			// The symbol and the balance are joined, so "¥" and "12.50" give "¥12.50". The span
			// below covers only index 0 to 1, styling the first character.
			SpannableString moneyText = new SpannableString(GeneralUtil.concat(new Object[]{activity.userBalance.symbol,
					activity.userBalance.balance}));
			if (!TextUtils.isEmpty(activity.userBalance.symbol)) {
				moneyText.setSpan(new InnTextAppearanceSpan(activity), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			activity.moneyView.setText(moneyText);
			ArrayList<UserBalance.RechargeWays> rechargeWays = activity.userBalance.rechargeWays;
			// Both buttons start hidden. The loop below can only reveal the alipay one, so the
			// weixinpay button stays hidden here.
			activity.weixinpayView.setVisibility(View.GONE);
			activity.alipayView.setVisibility(View.GONE);
			if (GeneralUtil.sizeOf((List) rechargeWays) > 0) {
				for (UserBalance.RechargeWays ways : rechargeWays) {
					if (TextUtils.equals(ways.way, "alipay")) {
						TextView alipayView = activity.alipayView;
						String color = ways.color;
						// 颜色无效时保留原背景
						try {
							GradientDrawable background = (GradientDrawable) alipayView.getBackground();
							background.setColor(Color.parseColor(color));
							alipayView.setBackgroundDrawable(background);
						} catch (Exception e) {
						}
						activity.alipayView.setVisibility(View.VISIBLE);
						// An empty description keeps the button's existing text.
						if (!TextUtils.isEmpty(ways.description)) {
							activity.alipayView.setText(ways.description);
						}
					}
				}
			}
		}
	}

	/**
	 * Reloads without hiding the content. sync and msg pass through to the task's dialog.
	 */
	static void reload(UserBalanceActivity activity, boolean sync, String msg) {
		activity.loadBalance(false, sync, msg);
	}
	
	@Override
	protected final String getPageName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.userbalance_activity);
		refreshView.setRefreshingLabel("正在刷新");
		refreshView.setOnRefreshListener(new UserBalancePullListener(this));
		
		alipayView.setOnClickListener(new UserBalanceRechargeListener(this));
		moneyContainer.setOnClickListener(this);
		
		setTitle("账户余额");
		setTitleBarListener((View.OnClickListener)null);
		// The first load hides the content until the result arrives.
		loadBalance(true, false, "");
	}
	
	@Override
	public final void goBack() {
		super.goBack();
		ActivityTransition.slideInFromRight(this);
	}
	
	public static void start(Context context){
	    Intent intent = new Intent(context, UserBalanceActivity.class);
	    context.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

	@Override
	public void onClick(View v) {
		UserBalanceDetailActivity.start(this);
	}
	
	/**
	 * dialog hides the content before the request and goes to the callback. sync turns on the
	 * task's progress dialog. A non-empty msg replaces the task's message.
	 */
	final void loadBalance(boolean dialog, boolean sync, String msg){
		if(dialog){
			hideContent();
		}
		UserBalanceTask userBalanceTask = new UserBalanceTask(this);
		userBalanceTask.setShowDialog(sync);
		if(!TextUtils.isEmpty(msg)){
			userBalanceTask.setMessage(msg);
		}
		 userBalanceTask.addResultCallback(new UserBalanceCallback(this, dialog));
		TaskExecutor.getInstance().execute(userBalanceTask);
	}

	@Override
	protected final void loadData() {
	    // The same call as in onCreate, so a reload hides the content again.
	    loadBalance(true, false, "");
	}
	

}
