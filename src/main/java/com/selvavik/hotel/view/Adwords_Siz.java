/*
 * Shows the landmarks inside a business district as a list, with the guest's past hotels in a
 * popup that opens under the title bar. start always passes a null bean, so onCreate fetches the
 * data when connected and otherwise leaves for the advertised list through openAdwordsList.
 * bindData fills both lists from the same AdwordsSizBean, shows the popup handle only when there
 * are hotels, and builds the popup once. onClick routes taps on the handle and the title view, and
 * a successful order change or the back key closes the screen.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvavik.hotel.data.LocationDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.AdwordsSizBean;
import com.selvavik.hotel.model.AdwordsSizBean.Results.Bizs;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.order.OrderChangedEvent;
import com.selvavik.hotel.task.AdwordsFeedBackSubmitter;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 商圈内的地标
 * 
 */
public class Adwords_Siz extends InnBaseActivity implements View.OnClickListener {

	// 地标
	ListView bizList;
	BizListAdapter bizAdapter;
	HotelListAdapter hizAdapter;

	// 历史酒店
	View handleView;
	/**
	 * Built once in bindData. dismissPopup closes it, and PopupDismissListener is told when it
	 * closes.
	 */
	PopupWindow popupWindow;

	View popupContent;
	ListView hizList;

	HotelSearchActivity.SearchOption searchOption;

	AdwordsSizBean sizBean;

	City city;

	AdapterView.OnItemClickListener bizItemClickListener = new BizItemClickListener(
			this);
	AdapterView.OnItemClickListener hizItemClickListener = new HotelItemClickListener(
			this);

	// 上报所点击的地标
	static void sendFeedback(Adwords_Siz siz, AdwordsFeedBack back, String city, AdwordsSizBean bean,
			int position, HotelSearchActivity.SearchOption option) {
		back.curcity = InnmallApp.getInstance().locationService != null
				&& InnmallApp.getInstance().locationService.getLastLocation() != null
				&& InnmallApp.getInstance().locationService.getLastLocation().getCity() != null
						? InnmallApp.getInstance().locationService.getLastLocation().getCity() : "";
		String source = "";
		if (option != null) {
			if ("official".equalsIgnoreCase(option.scene)) {
				source = "";
				back.entry = "biz";
			} else if ("travel".equalsIgnoreCase(option.scene)) {
				source = "";
				back.entry = "viewp";
			} else if ("appointment".equalsIgnoreCase(option.scene)) {
				back.entry = "rend";
			} else if ("default".equalsIgnoreCase(option.scene)) {
				back.entry = "td";
			}
		}
		back.source = source;
		back.city = city;
		AdwordsSizBean.Results.Bizs bizs = bean.result.results.get(position);
		back.uuid = Long.toString(System.currentTimeMillis());
		HashMap<String, String> map = new HashMap<>();
		map.put("sitename", bizs.name);
		map.put("location", bizs.location);
		back.result = map;
		back.index = Integer.toString(position);
		new AdwordsFeedBackSubmitter(siz, back).submit();
	}

	// 历史地标最多保留两个
	static void saveHistoryLocation(String name, InnLocation location) {
		if (!LocationDbUtils.hasLocation(InnmallApp.getInstance(), name)) {
			if (LocationDbUtils.getLocations(InnmallApp.getInstance()).size() < 2) {
				LocationDbUtils.saveLocation(InnmallApp.getInstance(), location);
			} else {
				LocationDbUtils.trimLocations(InnmallApp.getInstance());
				LocationDbUtils.saveLocation(InnmallApp.getInstance(), location);
			}
		}
	}

	/**
	 * Null-checked, so it does nothing before bindData has built the popup.
	 */
	static void dismissPopup(Adwords_Siz siz) {
		if (siz.popupWindow != null) {
			siz.popupWindow.dismiss();
		}
	}

	@Override
	protected final String getPageName() {
		return "Adwords_Siz";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		searchOption = (HotelSearchActivity.SearchOption) startIntent
				.getSerializableExtra("searchOption");

		// 获取到城市
		final Serializable cityObj = startIntent.getSerializableExtra("city");
		// When a city is passed, searchOption and its loc must be non-null, and the search
		// location takes the city's name.
		if (cityObj != null) {
			city = (City) cityObj;
			searchOption.loc.setCity(city.cityName);
		}

		// 注意网络数据集为空的情况
		Serializable obj = startIntent.getSerializableExtra("sizBean");
		// start stores null under this key, so a launch through start leaves sizBean null.
		if (obj != null) {
			sizBean = (AdwordsSizBean) startIntent
					.getSerializableExtra("sizBean");
		}

		// A missing flag counts as connected. A null bean starts a fetch, while a bean whose
		// result has no results, or an offline launch, goes to openAdwordsList. finish() there
		// does not return from onCreate, so the rest of setup still runs.
		boolean isNetworkConnected = startIntent.getBooleanExtra(
				"isNetworkConnected", true);
		if (isNetworkConnected) {
			if (sizBean == null) {
				fetchLocations();
			} else if (sizBean != null && sizBean.result != null) {
				if (sizBean.result.results == null
						|| sizBean.result.results.size() == 0) {
					openAdwordsList();
				}
			}
		} else {
			openAdwordsList();
		}

		setContentView(R.layout.activity_adwords_siz);

		// 标题
		if (city != null && !TextUtils.isEmpty(city.cityName)) {
			titleBar.setCenterText((CharSequence) city.cityName);
		}
		titleBar.setLeftClickListener(new AdwordsSizCloseListener(this));

		// Created without an id, so its taps reach onClick's default branch and reopen the hotel
		// search.
		final TextView title = new TextView(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setFocusable(true);
		title.setText("");
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(getResources().getColor(R.color.transparent));

		titleBar.addRightView(title);
		title.setOnClickListener(this);

		bizList = (ListView) findViewById(R.id.adwords_siz_lv);

		// 历史酒店
		handleView = findViewById(R.id.layout_siz_handle);
		// This first lookup is replaced below by the list inside the popup content, so bindData
		// binds the hotel adapter to the popup's list.
		hizList = (ListView) findViewById(R.id.adwords_hiz_lv);

		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupContent = layoutInflater.inflate(
				R.layout.layout_adwords_historyhotel, null);

		hizList = (ListView) popupContent.findViewById(R.id.adwords_hiz_lv);

		bindData(sizBean);

		EventBus.getDefault().register(this);
	}

	/**
	 * sizBean may be null, but a non-null bean must carry a result, because hotels is read from it
	 * directly. The handle is shown and clickable only when there is at least one hotel.
	 */
	void bindData(AdwordsSizBean sizBean) {
		hizAdapter = new HotelListAdapter(this, sizBean);
		bizAdapter = new BizListAdapter(this, sizBean);

		hizList.setAdapter(hizAdapter);
		hizList.setOnItemClickListener(hizItemClickListener);
		bizList.setAdapter(bizAdapter);
		bizList.setOnItemClickListener(bizItemClickListener);

		// 历史入住
		if (sizBean != null && sizBean.result.hotels != null
				&& sizBean.result.hotels.size() > 0) {

			handleView.setVisibility(View.VISIBLE);
			handleView.setOnClickListener(this);
		} else {
			handleView.setVisibility(View.GONE);
		}

		// The guard builds the popup only on the first call. It spans the screen width and half
		// its height, so a 1920-pixel-high display gives 960. The background drawable together
		// with outside touch lets a tap outside close it.
		if (popupContent != null && popupWindow == null) {

			final WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			final int width = wm.getDefaultDisplay().getWidth();
			// popupWindow的高为屏幕的一半
			final int height = wm.getDefaultDisplay().getHeight() / 2;

			popupWindow = new PopupWindow(popupContent, width, height);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	/**
	 * The bean extra is null, so a launch through here always fetches when the network is up.
	 */
	public final static void start(Context context, HotelSearchActivity.SearchOption search,
			City location) {

		Intent startIntent = new Intent(context, Adwords_Siz.class);
		startIntent.putExtra("searchOption", search);
		startIntent.putExtra("city", location);
		startIntent.putExtra("sizBean", (Serializable) null);
		boolean isNetworkConnected = GeneralUtil.isNetworkConnected(context);
		startIntent.putExtra("isNetworkConnected", isNetworkConnected);
		context.startActivity(startIntent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

	/**
	 * Loads without a progress dialog and hands the result to AdwordsSizLoadCallback; loadData
	 * runs the same load.
	 */
	private void fetchLocations() {
		AdwordsSizLoadTask task = new AdwordsSizLoadTask(this, this);
		task.setShowDialog(false);
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
		task.addResultCallback(new AdwordsSizLoadCallback(this));
	}

	/**
	 * Acts only when there is a search option. The city coordinates are attached only when
	 * latitude, longitude and name are all non-empty, and Double.parseDouble throws on non-numeric
	 * text.
	 */
	final void openAdwordsList() {
		Intent intent = new Intent(this, AdwordsActivity.class);
		if (searchOption != null) {
			if (city != null && !TextUtils.isEmpty(city.latitude)
					&& !TextUtils.isEmpty(city.longitude)
					&& !TextUtils.isEmpty(city.cityName)) {
				InnLocation cityLocation = new InnLocation();
				cityLocation.setCity(city.cityName);
				cityLocation.setLatitude(Double.parseDouble(city.latitude));
				cityLocation.setLongitude(Double.parseDouble(city.longitude));
				intent.putExtra("cityName", cityLocation);
			}
			intent.putExtra("searchOption", searchOption);
			intent.putExtra("scene", searchOption.scene);
			startActivity(intent);
			finish();
			ActivityTransition.slideInFromLeft(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.adwords_morelocal:
			Intent intent = new Intent(this, AdwordsActivity.class);
			if (searchOption != null) {
				intent.putExtra("cityName", searchOption.loc);
				intent.putExtra("searchOption", searchOption);
				intent.putExtra("scene", searchOption.scene);
				startActivity(intent);
				super.goBack();
				ActivityTransition.slideInFromLeft(this);
			}
			break;
		// Refreshes the hotel list first, then drops the popup from the title bar and passes the
		// title bar's height to setContentPadding.
		case R.id.layout_siz_handle:
			if (hizAdapter != null) {
				hizAdapter.notifyDataSetChanged();
			}
			if (popupWindow != null) {
				popupWindow.showAsDropDown(titleBar, 0, 0);
				setContentPadding(titleBar.getHeight(), 0);
			}
			break;

		// Any other view, here the title text view, marks the location with type 3 and reopens the
		// hotel search.
		default:
			if (searchOption != null) {
				searchOption.loc.setType(3);
				HotelSearchActivity.start(this, searchOption, searchOption.loc);
				super.goBack();
				ActivityTransition.slideInFromLeft(this);
			}
			break;
		}
	}

	/**
	 * Delivered by EventBus on the main thread; a successful order change closes the screen.
	 */
	public void onEventMainThread(OrderChangedEvent e) {
		if (e.success) {
			finish();
		}
	}

	@Override
	public final void goBack() {
		super.goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the screen finishes with a slide from the right, and returning true
		// skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.slideInFromRight(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void loadData() {
		fetchLocations();
	}
}
