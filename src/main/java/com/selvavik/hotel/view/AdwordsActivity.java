/*
 * Runs the destination search screen: suggested places for the current city, a history popup and
 * keyword search results, with the chosen location returned to the caller. onCreate binds views,
 * reads the location, search option and scene from the intent, and settles the city. It then
 * starts the suggestion load and registers for order events. Keyword searches run as MapSearchTask
 * jobs whose callbacks receive this activity. isSearching, keywordSet and keywordList track a
 * search session until resetSearchState. The static helpers take the activity as an argument and
 * work on its package-visible fields. startTime serves as the uuid in every feedback report.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.hotel.data.LocationDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;
import com.selvavik.hotel.model.AdwordsBean;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.order.OrderChangedEvent;
import com.selvavik.hotel.task.AdwordsFeedBackSubmitter;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 地址搜索界面
 */
public class AdwordsActivity extends InnActivity implements LocationCallback,
		ResultCallback {

	/**
	 * 顶部导航
	 */
	TitleBar titleBar;

	LinearLayout commonShowLayout;

	RelativeLayout progressLayout;
	TextView errorInfo;
	ProgressBar progressBar;

	InnLocation cityLocation;

	/**
	 * edittext容器
	 */
	View searchBoxLayout;
	/**
	 * 用于获取焦点的view
	 */
	View focusView;

	String city;

	String lastCity;

	private String address;

	/**
	 * 顶部搜索框
	 */
	EditText searchEdit;

	/**
	 * 输入提示项listview
	 */
	ListView searchListView;

	/**
	 * 历史搜索记录listview
	 */
	ListView historyListView;

	/**
	 * edittext 后面的叉号，清除内容
	 */
	ImageButton clearTextButton;

	/**
	 * 列表底部的footview
	 */
	View footView;
	TextView footerText;
	View footerProgress;

	/**
	 * True while the history popup is up; cancelSearch sets it back to false.
	 */
	boolean isShowingPopup;

	Button clearButton;

	public String scene;

	InputMethodManager inputMethodManager;

	public View contentFrame;

	/**
	 * Set once in onCreate and sent as the uuid of each feedback, so all reports from one visit
	 * share it.
	 */
	public long startTime;

	HotelSearchActivity.SearchOption searchOption;

	PopupWindow popupWindow;

	ArrayAdapter<String> historyAdapter;

	public View leftContent;

	View mainContent;

	Button retryButton;

	View retryLayout;

	// 历史地址
	String[] historyAddresses;

	List<AdwordsBean.ADResult> adResults;

	TextView deleteHistoryView;

	SearchAdBean searchAd;

	String keyword;

	String tag;

	Handler handler = new AdwordsActivityHandler(this);

	AdwordsSearchAdapter searchAdapter;

	String selectedCity;

	int selectedIndex;
	/*
	 * 是否是搜索状态
	 */
	boolean isSearching = false;

	/*
	 * 存储搜索的关键字
	 */
	Set<String> keywordSet = new LinkedHashSet<String>();
	/*
	 * 存储搜索的关键字列表
	 */
	ArrayList<String> keywordList = new ArrayList<String>();

	String previousPage;

	/*
	 * 输入框改变前的文字长度（SearchTextWatcher2记录）
	 */
	int lastLength;

	/**
	 * 发送搜索结果反馈
	 */
	static void sendFeedBack(AdwordsActivity activity, AdwordsFeedBack feedBack,
			InnLocation location, String source, String name,
			String locationText, int index, String scene) {
		// The current city comes from the location service's last fix and falls back to the empty
		// string when the service, the fix or its city is missing.
		feedBack.curcity = InnmallApp.getInstance().locationService != null
				&& InnmallApp.getInstance().locationService.getLastLocation() != null
				&& InnmallApp.getInstance().locationService.getLastLocation().getCity() != null
				? InnmallApp.getInstance().locationService.getLastLocation().getCity()
				: "";
		feedBack.city = location.getCity();
		// Maps the launch scene to a short entry code; any other scene, or none, leaves entry as
		// it was.
		if (!TextUtils.isEmpty(scene)) {
			if ("official".equalsIgnoreCase(scene))
				feedBack.entry = "biz";
			else if ("travel".equalsIgnoreCase(scene))
				feedBack.entry = "viewp";
			else if ("appointment".equalsIgnoreCase(scene))
				feedBack.entry = "rend";
			else if ("default".equalsIgnoreCase(scene))
				feedBack.entry = "td";
		}
		feedBack.source = source;
		feedBack.keyword = activity.keyword;
		// Every keyword in the insertion-ordered set is appended to the list each time feedback is
		// sent, and only the head of that list is reported.
		activity.keywordList.addAll(activity.keywordSet);
		// 最多上报前5个关键字
		if (activity.keywordList.size() > 5) {
			feedBack.keywordlist = new ArrayList<String>(
					activity.keywordList.subList(0, 5));
		} else {
			feedBack.keywordlist = new ArrayList<String>(activity.keywordList);
		}
		feedBack.uuid = Long.toString(activity.startTime);
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("sitename", name);
		result.put("location", locationText);
		result.put("tag", activity.tag);
		feedBack.result = result;
		feedBack.index = Integer.toString(index);
		new AdwordsFeedBackSubmitter(activity, feedBack).submit();
	}

	/**
	 * 显示搜索结果列表
	 */
	static void showSearchResult(AdwordsActivity activity, SearchAdBean bean) {
		activity.searchListView.setVisibility(View.VISIBLE);
		activity.commonShowLayout.setVisibility(View.GONE);
		activity.searchListView
				.setOnItemClickListener(new SearchAdItemClickListener(activity, bean));
		activity.searchAdapter = new AdwordsSearchAdapter(activity, bean);
		// Removing first keeps the footer from being attached twice. Adding it before setAdapter
		// makes the ListView wrap the adapter, so a footer can be added again later. Removing it
		// right after leaves no visible footer for now.
		activity.searchListView.removeFooterView(activity.footView);
		activity.searchListView.addFooterView(activity.footView);
		activity.searchListView.setAdapter(activity.searchAdapter);
		activity.searchListView.removeFooterView(activity.footView);
		activity.searchListView.setOnScrollListener(new AdwordsScrollListener(activity, (byte) 0));
	}

	static void searchKeyword(AdwordsActivity activity, String keyword,
			Message message) {
		// Runs without a progress dialog; the result goes to AdwordsSearchCallback together with
		// the caller's message.
		MapSearchTask task = new MapSearchTask(activity, activity, keyword);
		task.setShowDialog(false);
		task.addResultCallback(new AdwordsSearchCallback(activity, message));
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * 保存历史记录，最多保留3条
	 */
	static void saveHistory(String name, InnLocation location) {
		// A name already in the store is not saved again; once three or more entries exist,
		// trimLocations runs before the new one is written.
		if (!LocationDbUtils.hasLocation(InnmallApp.getInstance(), name)) {
			if (LocationDbUtils.getLocations(InnmallApp.getInstance()).size() < 3) {
				LocationDbUtils.saveLocation(InnmallApp.getInstance(), location);
			} else {
				LocationDbUtils.trimLocations(InnmallApp.getInstance());
				LocationDbUtils.saveLocation(InnmallApp.getInstance(), location);
			}
		}
	}

	static void startKeywordThread(AdwordsActivity activity, String keyword) {
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message message = Message.obtain();
		new AdwordsSearchThread(activity, keyword, message).start();
	}

	static void searchInputKeyword(AdwordsActivity activity) {
		MapSearchTask task = new MapSearchTask(activity, activity,
				activity.searchEdit.getText().toString().trim());
		task.setShowDialog(false);
		task.addResultCallback(new AdwordsInputSearchCallback(activity));
		TaskExecutor.getInstance().execute(task);
		// The flag is raised only after the task is queued; resetSearchState clears it.
		activity.isSearching = true;
	}

	/**
	 * 退出搜索输入状态
	 */
	static void cancelSearch(AdwordsActivity activity) {
		// Needs popupWindow from showHistoryPopup and inputMethodManager from onResume; both
		// fields are still null before those run.
		activity.popupWindow.setFocusable(false);
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.searchEdit.getWindowToken(), 0);
		activity.clearButton.setVisibility(View.GONE);
		activity.titleBar.setVisibility(View.VISIBLE);
		activity.commonShowLayout.setVisibility(View.VISIBLE);
		// Slides the main content from one title-bar height above back down to its place over 300
		// ms and keeps it there, as the title bar reappears.
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
				-activity.titleBar.getHeight(), 1.0F);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		activity.mainContent.startAnimation(animation);
		activity.searchEdit.setText("");
		activity.historyListView.setVisibility(View.GONE);
		activity.isShowingPopup = false;
		activity.searchEdit.setCursorVisible(false);
		activity.popupWindow.dismiss();
		activity.resetSearchState();
	}

	/**
	 * 显示历史记录弹出框
	 */
	static void showHistoryPopup(AdwordsActivity activity) {
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(activity.getResources().getColor(
				R.color.translucent_lght_grey));
		// A fresh list is made on every call and filled by showHistory before it goes into the
		// popup.
		activity.historyListView = new ListView(activity);
		activity.showHistory();
		layout.addView(activity.historyListView);
		// The popup fills the screen below the search box; INPUT_METHOD_NEEDED keeps the soft
		// keyboard usable while it is shown.
		activity.popupWindow = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		activity.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		activity.popupWindow.showAsDropDown(activity.searchBoxLayout, 0, 0);
		layout.setOnTouchListener(new RemoveViewTouchListener(activity, layout));
		activity.historyListView.setOnTouchListener(new SearchPopupTouchListener(activity));
		activity.historyListView
				.setOnItemClickListener(new AdwordsItemClickListener(activity));
	}

	static void showLeftContent(AdwordsActivity activity) {
		AdwordsLeftContentFragment fragment = new AdwordsLeftContentFragment();
		// commitAllowingStateLoss lets the swap go through even after the activity state was
		// saved, at the cost of the change being lost on restore.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.ad_left_content, fragment, "LeftContentFragment")
				.commitAllowingStateLoss();
	}

	@Override
	protected final String getPageName() {
		return "selectlocation";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityTransition.slideInFromLeft(this);
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		this.setContentView(R.layout.activity_adwords);
		Intent intent = getIntent();
		// The location arrives under the key cityName, the key both start methods use.
		cityLocation = (InnLocation) intent.getSerializableExtra("cityName");
		searchOption = (HotelSearchActivity.SearchOption) intent
				.getSerializableExtra("searchOption");
		scene = intent.getStringExtra("scene");
		focusView = findViewById(R.id.isfouce);
		titleBar = (TitleBar) this.findViewById(R.id.city_title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		retryLayout = findViewById(R.id.ad_retry);
		retryButton = (Button) retryLayout.findViewById(R.id.retry_btn);
		clearTextButton = (ImageButton) findViewById(R.id.cleartext);
		clearButton = (Button) findViewById(R.id.clear_btn);
		searchListView = (ListView) findViewById(R.id.adsearch_lv);
		clearButton.setOnClickListener(new AdwordsClickListener(this));
		commonShowLayout = (LinearLayout) this
				.findViewById(R.id.ad_commonshow);
		progressLayout = (RelativeLayout) findViewById(R.id.ad_progressBar);
		errorInfo = (TextView) progressLayout.findViewById(R.id.errorInfo);
		leftContent = findViewById(R.id.ad_left_content);
		contentFrame = findViewById(R.id.ad_content_fl);
		titleBar.setCenterText("选择目的地");
		titleBar.setLeftClickListener(new AdwordsConfirmClickListener(this));
		searchEdit = (EditText) findViewById(R.id.sh);
		mainContent = findViewById(R.id.ad_content_main);
		searchBoxLayout = findViewById(R.id.searchBox_ll);
		searchEdit.setHint("酒店名/商圈/地址");
		searchEdit.setOnTouchListener(new SearchBoxTouchListener(this));
		clearTextButton.setOnClickListener(new ClearSearchClickListener(this));

		SharedPreferences preferences = this.getSharedPreferences("lastCity",
				Context.MODE_PRIVATE);

		if (cityLocation != null) {
			city = cityLocation.getCity();
			address = cityLocation.getAddress();
			String shortAddress = cityLocation.getShortAddress();
			int type = cityLocation.getType();
			// A type 3 location puts its address in the hint and shows the clear button; onKeyDown
			// later compares the hint against the default text.
			if (type == 3) {
				searchEdit.setHint(address);
				clearTextButton.setVisibility(View.VISIBLE);
			}

		}
		// With no city from the intent, a location request starts and the city saved on an earlier
		// visit is used meanwhile; the default is the current lastCity field. Otherwise the city
		// is saved under the same preference that AdwordsCenterFragment reads.
		if (TextUtils.isEmpty(city)) {
			InnmallApp.getInstance().locationService.addListener(this);
			InnmallApp.getInstance().locationService.requestLocation();
			city = preferences.getString("lastCity", lastCity);
		} else {
			preferences.edit().putString("lastCity", city).commit();
		}

		// The footer is inflated once here and reused by showSearchResult and resetSearchState.
		footView = getLayoutInflater().inflate(R.layout.footview, null);
		footerProgress = footView.findViewById(R.id.progressBar);
		footerText = (TextView) footView.findViewById(R.id.textView);

		loadAdwords();
		// Registration lets onEventMainThread receive OrderChangedEvent on the main thread; a
		// successful order closes this screen.
		EventBus.getDefault().register(this);
	}



	public void onEventMainThread(OrderChangedEvent event) {
		if (event.success)
			finish();
	}


	final void showHistory() {
		List<InnLocation> historys = LocationDbUtils
				.getLocations(InnmallApp.getInstance());
		// An empty store leaves the list without footer or adapter.
		if (historys.size() > 0) {
			deleteHistoryView = new TextView(InnmallApp.getInstance());
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			deleteHistoryView.setText("删除记录");
			deleteHistoryView.setTextColor(getResources().getColor(
					R.color.aadwords_history));
			deleteHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// Left padding of one third of the screen width moves the text toward the middle, e.g.
			// 360 px on a 1080 px wide screen.
			deleteHistoryView.setPadding(dm.widthPixels / 3, 15, 0, 15);
			deleteHistoryView.setBackgroundColor(Color.WHITE);
			// The footer is added only while the list has none, so repeated calls do not stack it.
			if (historyListView.getFooterViewsCount() <= 0)
				historyListView.addFooterView(deleteHistoryView);
			if (historys != null) {
				historyAddresses = new String[historys.size()];

				for (int i = 0; i < historys.size(); i++) {
					historyAddresses[i] = historys.get(i).getAddress();
				}
				// Arrays.asList is backed by historyAddresses, so the reverse flips the array
				// itself and the adapter shows the stored order reversed.
				List<String> reverseString = Arrays.asList(historyAddresses);
				Collections.reverse(reverseString);
				reverseString.toArray(new String[historys.size()]);

				historyAdapter = new ArrayAdapter<String>(
						InnmallApp.getInstance(),
						R.layout.city_popu_listview, historyAddresses);
				historyListView.setAdapter(historyAdapter);
				searchListView.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * 规范页面间返回样式
	 */
	@Override
	public final void goBack() {
		super.goBack();
		// popupWindow exists only after showHistoryPopup, hence the null check.
		if (popupWindow != null)
			popupWindow.dismiss();
		ActivityTransition.slideInFromRight(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on each resume; cancelSearch depends on it being set.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}


	@Override
	public final void onStart2() {
	}

	@Override
	public final void onResult(Object obj) {

	}

	@Override
	public final void onLocationReceived(InnLocation location) {
		// Only the city is stored; nothing else on the screen is updated by the fix.
		lastCity = location.getCity();
	}


	/**
	 * 重置搜索状态
	 */
	final void resetSearchState() {
		// Clearing selectedCity and the footer returns the list to its state before a search.
		isSearching = false;
		selectedCity = null;
		if (footView != null && searchListView != null) {
			searchListView.removeFooterView(footView);
		}
	}

	/**
	 * 启动数据加载任务
	 */
	public final void loadAdwords() {
		// The pooled message is handed to AdwordsResultCallback together with this activity.
		Message message = Message.obtain();

		AdwordsLoadTask task = new AdwordsLoadTask(this, this);
		task.setShowDialog(false);
		task.addResultCallback(new AdwordsResultCallback(this, message));

		TaskExecutor.getInstance().execute(task);
	}


	/**
	 * 启动地址搜索页面
	 *
	 * @param context
	 * @param inLocation
	 * @param scene
	 */
	public static void start(Activity context, InnLocation inLocation,
			String scene) {
		Intent intent = new Intent(context, AdwordsActivity.class);

		intent.putExtra("cityName", inLocation);
		intent.putExtra("scene", scene);
		// Request code 3 is how the caller recognises this result; the fragment variant uses the
		// same code and extras.
		context.startActivityForResult(intent, 3);
		ActivityTransition.slideInFromLeft(context);
	}

	/**
	 * 启动地址搜索页面
	 *
	 * @param fragment
	 */
	public static void start(Fragment fragment, InnLocation inLocation,
			String scene) {
		Intent intent = new Intent(fragment.getActivity(),
				AdwordsActivity.class);
		intent.putExtra("cityName", inLocation);
		intent.putExtra("scene", scene);
		fragment.startActivityForResult(intent, 3);
		ActivityTransition.slideInFromLeft(fragment.getActivity());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press with the default hint still in place returns RESULT_OK with an empty
			// intent, while a type 3 hint leaves the result unset. Returning true marks every key
			// event as handled here.
			if (TextUtils.equals(searchEdit.getHint(), "酒店名/商圈/地址"))
				setResult(Activity.RESULT_OK, new Intent());
			goBack();
		}
		return true;
	}

}
