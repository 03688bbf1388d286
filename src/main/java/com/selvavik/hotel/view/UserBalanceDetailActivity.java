/*
 * Shows the account balance history in a list. loadData hides the content and runs
 * UserInfoLoadTask, whose callback receives this activity. showDetail then sets a
 * BalanceDetailAdapter on the list, but only when balanceDetail exists and its change list has
 * entries. start() opens the screen with a slide-in transition, and goBack plays the reverse.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selvavik.hotel.model.UserBalanceDetail;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.yibai.hotel.view.R;

import java.util.List;

public class UserBalanceDetailActivity extends InnBaseActivity {
	
	UserBalanceDetail balanceDetail;
	
	@InjectView(id = R.id.list_view)
	ListView listView;

	/**
	 * When balanceDetail is null or has no changes, no adapter is set and the list keeps whatever
	 * it showed before.
	 */
	static void showDetail(UserBalanceDetailActivity activity) {
		if (activity.balanceDetail != null && GeneralUtil.sizeOf((List) activity.balanceDetail.change) > 0) {
			activity.listView.setAdapter(new BalanceDetailAdapter(activity));
		}
	}
	
	@Override
	protected final String getPageName() {
		 return null;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userbalance_detail_activity);
		setTitle("余额明细");
		setTitleBarListener((View.OnClickListener)null);
		
		loadData();
	}
	
	// Also run by the error view's retry.
	@Override
	protected final void loadData() {
		// The content is hidden before each request, including onCreate's first call and any
		// retry.
		hideContent();
		
		UserInfoLoadTask infoLoadTask = new UserInfoLoadTask(this);
		infoLoadTask.addResultCallback(new UserBalanceDetailCallback(this));
		TaskExecutor.getInstance().execute(infoLoadTask);
	}
	
	@Override
	public final void goBack() {
		super.goBack();
		ActivityTransition.slideInFromRight(this);
	}
	
	public static void start(Context context){
	    Intent intent = new Intent(context, UserBalanceDetailActivity.class);
	    context.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

}
