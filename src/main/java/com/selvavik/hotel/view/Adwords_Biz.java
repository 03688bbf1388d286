/*
 * Shows the landmarks of a city's business districts as an image pager, a landmark list and an
 * optional hotel list, all filled from one AdwordsBizBean. start packs the search option, city,
 * bean and current network state into the intent. onCreate either uses the passed bean, fetches
 * one through fetchLocations, or leaves for the advertised list through openAdwordsList when
 * offline or when the bean has no results. bindData attaches adapters and listeners and hides the
 * parts the bean cannot fill, and a successful order change closes the screen.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.data.LocationDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.AdwordsBizBean.Results.Bizs;
import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.order.OrderChangedEvent;
import com.selvavik.hotel.task.AdwordsFeedBackSubmitter;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.HackyViewPager;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 商圈前的地标
 *
 */
public class Adwords_Biz extends InnBaseActivity implements View.OnClickListener {

	@Override
	protected final String getPageName() {
		return "Recommendlocation";
	}

	HackyViewPager viewPager;
	TextView cityText;
	ListView bizList;
	LinearLayout hizLayout;
	TextView hizTitle;
	ListView hizList;
	Button moreButton;

	AdwordsBizHotelsAdapter hizAdapter;
	AdwordsBizResultsAdapter bizAdapter;

	HotelSearchActivity.SearchOption searchOption;
	City city;

	AdwordsBizBean bizBean;

	/**
	 * Both item listeners are built by field initializers before onCreate runs, and bindData
	 * attaches them to the lists.
	 */
	AdapterView.OnItemClickListener bizItemClickListener = new AdwordsBizResultClickListener(
			this);
	AdapterView.OnItemClickListener hizItemClickListener = new AdwordsBizHotelClickListener(
			this);

	// 上报所点击的地标
	static void sendFeedback(Adwords_Biz biz, AdwordsFeedBack back, String city, AdwordsBizBean bean,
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
		AdwordsBizBean.Results.Bizs bizs = bean.result.results.get(position);
		back.uuid = Long.toString(System.currentTimeMillis());
		HashMap<String, String> map = new HashMap<>();
		map.put("sitename", bizs.name);
		map.put("location", bizs.location);
		back.result = map;
		back.index = Integer.toString(position);
		new AdwordsFeedBackSubmitter(biz, back).submit();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		searchOption = (HotelSearchActivity.SearchOption) startIntent
				.getSerializableExtra("searchOption");

		// When a city is passed, searchOption and its loc must be non-null, or setCity throws.
		Serializable cityObj = startIntent.getSerializableExtra("city");
		if (cityObj != null) {
			city = (City) cityObj;
			searchOption.loc.setCity(city.cityName);
		}

		Serializable bizbeanObj = startIntent.getSerializableExtra("bizBean");
		if (bizbeanObj != null) {
			bizBean = (AdwordsBizBean) bizbeanObj;
		}

		// A missing flag counts as connected. The flag was measured in start, so it reflects the
		// network at launch. With no bean a fetch starts, while a bean whose result has no
		// results, or an offline launch, goes to openAdwordsList. A bean with a null result takes
		// neither branch and is shown as it is.
		boolean isNetworkConnected = startIntent.getBooleanExtra(
				"isNetworkConnected", true);
		if (isNetworkConnected) {
			if (bizBean == null) {
				fetchLocations();
			} else if (bizBean != null && bizBean.result != null) {
				if (bizBean.result.results == null
						|| bizBean.result.results.size() == 0) {
					openAdwordsList();
				}
			}
		} else {
			openAdwordsList();
		}

		// finish() in openAdwordsList does not end onCreate, so the layout and views below are
		// still set up before the activity closes.
		setContentView(R.layout.activity_adwords__biz);
		// 标题栏
		titleBar.setCenterText("");
		titleBar.setLeftClickListener(new AdwordsBizCloseListener(this));

		// The view is created without an id, so its taps fall to onClick's else branch, which
		// reopens the hotel search.
		final TextView title = new TextView(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setFocusable(true);
		title.setText("");
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(getResources().getColor(R.color.transparent));

		titleBar.addRightView(title);
		title.setOnClickListener(this);

		viewPager = (HackyViewPager) findViewById(R.id.adwords_biz_vp);
		cityText = (TextView) findViewById(R.id.ad_biz_city);
		bizList = (ListView) findViewById(R.id.adwords_biz_lv);
		hizLayout = (LinearLayout) findViewById(R.id.adwords_layout_hiz);
		hizTitle = (TextView) findViewById(R.id.adwords_hiz_title);
		hizList = (ListView) findViewById(R.id.adwords_hiz_lv);
		moreButton = (Button) findViewById(R.id.adwords_morelocal);

		if (searchOption != null) {
			if (searchOption.loc != null && searchOption.loc.getAddress() != null) {
				cityText.setText(searchOption.loc.getAddress());
			}
			if (!TextUtils.isEmpty(searchOption.scene)) {
				String className = "";
				if (searchOption.scene.equals("official")) {
					className = "";
				} else {
					className = "";
				}
				titleBar.setCenterText(className + "");
			}
		}
		moreButton.setOnClickListener(this);

		bindData(bizBean);

		// Registration lets EventBus deliver OrderChangedEvent to onEventMainThread on the main
		// thread, which finishes the screen after a successful order change.
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(OrderChangedEvent e) {
		if (e.success) {
			finish();
		}
	}

	/**
	 * Adapters are created even for a null bean. The pager and city text are hidden only when the
	 * bean has a result with no images, so a null bean or null result leaves them visible. The
	 * hotel section shows only when the result holds at least one hotel.
	 */
	void bindData(AdwordsBizBean bizBean) {

		AdwordsBizImagePagerAdapter adapter = new AdwordsBizImagePagerAdapter(
				this, bizBean);
		viewPager.setAdapter(adapter);

		hizAdapter = new AdwordsBizHotelsAdapter(this, bizBean);
		bizAdapter = new AdwordsBizResultsAdapter(this, bizBean);

		hizList.setAdapter(hizAdapter);
		hizList.setOnItemClickListener(hizItemClickListener);
		bizList.setAdapter(bizAdapter);
		bizList.setOnItemClickListener(bizItemClickListener);

		if (bizBean != null && bizBean.result != null) {
			if (bizBean.result.images == null || bizBean.result.images.size() == 0) {
				viewPager.setVisibility(View.GONE);
				cityText.setVisibility(View.GONE);
			}
		}
		if (bizBean != null && bizBean.result != null
				&& bizBean.result.hotels != null && bizBean.result.hotels.size() > 0) {
			hizLayout.setVisibility(View.VISIBLE);
		} else {
			hizLayout.setVisibility(View.GONE);
		}
	}

	public final static void start(Context context, HotelSearchActivity.SearchOption search,
			City location, AdwordsBizBean bizBean) {

		Intent startIntent = new Intent(context, Adwords_Biz.class);
		startIntent.putExtra("searchOption", search);
		startIntent.putExtra("city", location);
		startIntent.putExtra("bizBean", bizBean);
		boolean isNetworkConnected = GeneralUtil.isNetworkConnected(context);
		startIntent.putExtra("isNetworkConnected", isNetworkConnected);
		context.startActivity(startIntent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

	/**
	 * Runs the load without a progress dialog, and AdwordsBizTaskCallback receives its result.
	 * loadData calls this too, so a reload runs the same request.
	 */
	private void fetchLocations() {
		AdwordsBizLoadTask task = new AdwordsBizLoadTask(this, this);
		task.setShowDialog(false);
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
		task.addResultCallback(new AdwordsBizTaskCallback(this));
	}

	/**
	 * Does nothing when searchOption is null. A city location is attached only when latitude,
	 * longitude and name are all non-empty. The coordinates go through Double.parseDouble, so
	 * "31.23" becomes 31.23 and non-numeric text throws NumberFormatException. The activity
	 * finishes after starting the list.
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
		if (view.getId() == R.id.adwords_morelocal) {
			Intent intent = new Intent(this, AdwordsActivity.class);
			if (searchOption != null) {
				intent.putExtra("cityName", searchOption.loc);
				intent.putExtra("searchOption", searchOption);
				intent.putExtra("scene", searchOption.scene);
				startActivity(intent);
				super.goBack();
				ActivityTransition.slideInFromLeft(this);
			}
		} else {
			if (searchOption != null) {
				searchOption.loc.setType(3);
				HotelSearchActivity.start(this, searchOption, searchOption.loc);
				super.goBack();
				ActivityTransition.slideInFromLeft(this);
			}
		}
	}

	@Override
	public final void goBack() {
		super.goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
