/*
 * Runs a three-tab home screen (search, a campaign web page, and the user center), each tab backed
 * by one container view holding one fragment. Tab clicks and EventBus events lead to the show*Tab
 * methods. Each of these sets the checked buttons and container visibility, adds that tab's
 * fragment on first use or reuses the one the fragment manager already holds, and hides the other
 * two. The fragment fields are shared by all three methods, so leaving the promotion tab resets
 * its web page to the campaign URL. Tab badges are recomputed from PullManager on resume and on
 * each pull update.
 */
package com.selvavik.hotel.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.protocol.WapCampaign;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.PullUpdateEvent;
import com.selvavik.hotel.task.UpdateChecker;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.widget.decorator.CanvasDecorator;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

/**
 * Besides tab clicks, it receives onPageSelected calls because it is handed to the search fragment
 * as its pageHolder.
 */
public class MainActivity extends InnActivity implements View.OnClickListener, PageSelectedCallback {

	/**
	 * Tab containers; after any show*Tab call exactly one of the three is VISIBLE and the others
	 * GONE.
	 */
	@InjectView(id = R.id.fragmentgp1)
	View fragmentGp1;
	@InjectView(id = R.id.fragmentgp2)
	View fragmentGp2;
	@InjectView(id = R.id.fragmentgp3)
	View fragmentGp3;

	/**
	 * Tab buttons whose checked state is kept in step with the visible container.
	 */
	@InjectView(id = R.id.search_rb)
	InnTextView searchRb;
	@InjectView(id = R.id.promotion_rb)
	InnTextView promotionRb;
	@InjectView(id = R.id.usercenter_rb)
	InnTextView usercenterRb;

	@InjectView(id = R.id.toolbar)
	View toolbar;
	ObjectAnimator scrollUpAnimator;
	ObjectAnimator scrollDownAnimator;

	/**
	 * Stay null until their tab is first shown or found in the fragment manager, so every use
	 * below is null-checked.
	 */
	WebViewFragment webViewFragment;
	UserCenterActivity userCenterActivity;
	MySearchConditionActivity searchConditionActivity;
	/**
	 * Compared with "usercenter" when a login result arrives and reset to empty afterwards, so it
	 * applies to one login event only.
	 */
	String pendingTab;

	/**
	 * Time of the last back press that only showed the exit toast; starting at 0 means the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;

	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		searchRb.setOnClickListener(this);
		promotionRb.setOnClickListener(this);
		usercenterRb.setOnClickListener(this);

		// The search tab is the starting tab, so its fragment is added here on first creation.
		showSearchTab();

		// scrollUpAnimator moves the toolbar's scrollY to -200 px and scrollDownAnimator returns
		// it to 0, each over 500 ms; onPageSelected starts them.
		scrollUpAnimator = ObjectAnimator.ofInt(toolbar, "ScrollY", -200);
		scrollUpAnimator.setDuration(500);

		scrollDownAnimator = ObjectAnimator.ofInt(toolbar, "ScrollY", 0);
		scrollDownAnimator.setDuration(500);

		SharedPreferences sp = getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
		sp.getBoolean("promotionShowed", false);
		new UpdateChecker(this, false, false);

		// Registering makes the onEventMainThread handlers below receive their events on the UI
		// thread.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(SceneLogoEvent event) {
		showToolbar();
	}

	/**
	 * Slides the toolbar up from one toolbar-height below into place over 400 ms; it does nothing
	 * when the toolbar is already visible, so repeated events don't restart the slide.
	 */
	private void showToolbar() {
		if (toolbar.getVisibility() != View.VISIBLE) {
			TranslateAnimation toolbarInAnim;
			toolbarInAnim = new TranslateAnimation(0, 0, toolbar.getHeight(), 0);
			toolbarInAnim.setDuration(400);

			toolbar.startAnimation(toolbarInAnim);
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(PromotionClickEvent event) {
		showPromotionTab();
		// The activitysource attribute must be put before the event is sent; "tab" marks the same
		// event when it comes from the tab button instead.
		AnalyticsLogger.putAttribute("activitysource", "浮层");
		AnalyticsLogger.onEventWithAttributes("activitybutton");
	}

	public void onEventMainThread(LoginSuccessEvent event) {
		// Only a successful login while the user-center tab was pending schedules a
		// MainRefreshRunnable, handed to postOnResume.
		if (event.loggedIn && TextUtils.equals(pendingTab, "usercenter")) {
			postOnResume(new MainRefreshRunnable(this));
		}
		// Cleared on every login event, successful or not.
		pendingTab = "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_rb:
			showSearchTab();
			break;

		case R.id.promotion_rb:
			showPromotionTab();
			AnalyticsLogger.putAttribute("activitysource", "tab");
			AnalyticsLogger.onEventWithAttributes("activitybutton");
			break;

		case R.id.usercenter_rb:
			showUserCenterTab();
			break;

		default:
			break;
		}
	}

	private void showSearchTab() {
		searchRb.setChecked(true);
		usercenterRb.setChecked(false);
		promotionRb.setChecked(false);

		fragmentGp1.setVisibility(View.VISIBLE);
		fragmentGp2.setVisibility(View.GONE);
		fragmentGp3.setVisibility(View.GONE);

		// A fragment already in the container means it was added before, so it is shown again
		// rather than created a second time.
		// Opened as the scene picker (see WebViewActivity.goBack), the tab holds SceneActivity
		// instead of the form; its "other" choice brings the form back.
		Fragment f1 = getSupportFragmentManager().findFragmentById(R.id.fragmentgp1);
		if (f1 == null && getIntent().getBooleanExtra("scenePicker", false)) {
			replaceFragment(R.id.fragmentgp1, new SceneActivity());
		} else if (f1 == null) {
			searchConditionActivity = MySearchConditionActivity.newInstance();
			searchConditionActivity.pageHolder = this;
			searchConditionActivity.scene = getIntent().getStringExtra("scene");
			replaceFragment(R.id.fragmentgp1, searchConditionActivity);
		} else if (f1 instanceof MySearchConditionActivity) {
			searchConditionActivity = (MySearchConditionActivity) f1;
			searchConditionActivity.pageHolder = this;
			showFragment(searchConditionActivity);
		}
		// Leaving the promotion tab sends its web fragment back to the campaign URL, so reopening
		// the tab starts from that page.
		if (webViewFragment != null) {
			webViewFragment.loadUrl(WapCampaign.campaignUrl, true);
		}
		hideFragment(webViewFragment);
		hideFragment(userCenterActivity);

		// Logged on every switch to the search tab, including the initial one in onCreate.
		AnalyticsLogger.onEvent("selecthotel");
	}

	private void showPromotionTab() {
		searchRb.setChecked(false);
		usercenterRb.setChecked(false);
		promotionRb.setChecked(true);

		fragmentGp1.setVisibility(View.GONE);
		fragmentGp3.setVisibility(View.GONE);
		fragmentGp2.setVisibility(View.VISIBLE);

		// A fragment restored by the fragment manager is found here even when webViewFragment is
		// still null, so the field is re-pointed instead of adding a duplicate.
		Fragment f2 = getSupportFragmentManager().findFragmentById(R.id.fragmentgp2);
		if (f2 == null) {
			webViewFragment = WebViewFragment.newInstance(WapCampaign.campaignUrl, "");
			replaceFragment(R.id.fragmentgp2, webViewFragment);
		} else {
			webViewFragment = (WebViewFragment) f2;
			showFragment(webViewFragment);
		}
		hideFragment(searchConditionActivity);
		hideFragment(userCenterActivity);
		// Opening the promotion tab always brings a hidden toolbar back.
		showToolbar();
		// Removes the "activity" pull item that refreshTabBadges uses for the promotion badge; the
		// badge itself changes on the next refresh.
		PullManager.getInstance().removeItem("activity");
	}

	/**
	 * Package-visible and final, unlike the two private tab methods, so other classes in this
	 * package can switch to this tab.
	 */
	final void showUserCenterTab() {
		searchRb.setChecked(false);
		usercenterRb.setChecked(true);
		promotionRb.setChecked(false);

		fragmentGp1.setVisibility(View.GONE);
		fragmentGp2.setVisibility(View.GONE);
		fragmentGp3.setVisibility(View.VISIBLE);

		Fragment f4;
		f4 = getSupportFragmentManager().findFragmentById(R.id.fragmentgp3);
		// The cast in the else branch relies on fragmentgp3 only ever holding a
		// UserCenterActivity.
		if (f4 == null) {
			userCenterActivity = new UserCenterActivity();
			replaceFragment(R.id.fragmentgp3, userCenterActivity);
		} else {
			userCenterActivity = (UserCenterActivity) f4;
			showFragment(userCenterActivity);
		}
		if (webViewFragment != null) {
			webViewFragment.loadUrl(WapCampaign.campaignUrl, true);
		}
		hideFragment(searchConditionActivity);
		hideFragment(webViewFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down actions are handled here; other actions go straight to the superclass.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is offered first to the web fragment, only while it is visible; if it consumes
			// the key, nothing else happens.
			if (webViewFragment != null && webViewFragment.isVisible() && webViewFragment.onBackKey(keyCode, event)) {
				return true;
			} else {
				// Example: a press at t=10000 ms stores 10000 and shows the toast; a press at
				// 11500 (1500 < 2000) finishes; a press at 12500 would instead toast again and
				// store 12500.
				if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
					finish();
				} else {
					lastBackPressTime = System.currentTimeMillis();
					ToastUtils.makeToast(this, "再按一次退出程序", ToastUtils.durationShort).show();
				}
			}
			// Back is always consumed, so the superclass never handles it.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onEventMainThread(PullUpdateEvent event) {
		refreshTabBadges();
	}

	private void refreshTabBadges() {
		// Any non-empty payment badge string gives the user-center tab an empty-text decorator
		// sized with 3 dp; otherwise the badge is removed.
		if (!TextUtils.isEmpty(PullManager.getInstance().getPaymentBadge())) {
			usercenterRb.setBadge(CanvasDecorator.create(usercenterRb, "", ViewUtils.dpToPx(this, 3)));
		} else {
			usercenterRb.setBadge(null);
		}

		PullModel activityModel = PullManager.getInstance().getItem("activity");
		// The promotion badge shows only while the "activity" item exists with a count above zero.
		if (activityModel != null && activityModel.getCount() > 0) {
			promotionRb.setBadge(CanvasDecorator.create(promotionRb, "", ViewUtils.dpToPx(this, 3)));
		} else {
			promotionRb.setBadge(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Recomputing on resume keeps badges in step with PullManager when returning to the
		// screen.
		refreshTabBadges();
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}

	@Override
	public final void onPageSelected(int tabId) {
		// Tab 0 scrolls the toolbar back to 0 and tab 1 to -200 px; other ids are ignored.
		switch (tabId) {
		case 0:
			scrollDownAnimator.start();
			break;
		case 1:
			scrollUpAnimator.start();
			break;

		default:
			break;
		}
	}
}
