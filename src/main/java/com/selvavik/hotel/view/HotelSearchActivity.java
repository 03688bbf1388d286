/*
 * Runs a hotel search from a SearchOption and shows the results either in a list fragment or in a
 * map fragment, switched by two radio buttons in a custom title bar. The option comes from saved
 * state, from the launching intent or, if neither has one, from defaults (business date, next day
 * and last known location). startSearch passes the option to a SearchTask, with this activity as
 * the callback. Once `hotels` is filled, loadHotels filters it by the funnels, sorts it by keyword
 * on the list tab, sends the whole list to the list fragment and at most 15 hotels to the map
 * fragment. Child activities report back through onActivityResult with request codes 1 (funnels),
 * 2 (hotel detail) and 3 (picked location). EventBus is registered at the end of onCreate and
 * unregistered in onDestroy, which also clears the result cache.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.data.HotelSearchState;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.FunnelForm.FunnelItem;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.model.InnModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.task.LocationTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.widget.BadgeBuilder;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HotelSearchActivity extends InnBaseActivity implements
		View.OnClickListener, ResultCallback {

	/**
	 * Index 0 is the HotelListFragment and index 1 the HotelMapFragment, both looked up from the
	 * layout; showTab hides the other one with 1 - pos, so the array must keep exactly two
	 * entries.
	 */
	Fragment[] fragments;
	/**
	 * Indexed like fragments: 0 is the list button, 1 the map button.
	 */
	RadioButton[] tabButtons;

	ImageView leftImage; // 回退按钮
	ImageView searchBarImage;
	TextView cityText;
	TextView numText, dateText;

	// Input
	SearchOption searchOption;
	/**
	 * Taken from a restored SearchOption only when non-empty; passed on to AdwordsActivity from
	 * the search bar.
	 */
	public String scene;

	// Output
	Hotels hotels;
	/**
	 * Assigned from the first result loaded while the list tab is shown, and not replaced while it
	 * is non-null.
	 */
	ArrayList<Hotel> allHotels;

	/**
	 * Built in the constructor so it exists before any EventBus event can arrive; onEvent sends it
	 * message 1 carrying a HotelSearchState.
	 */
	Handler handler;

	// Filter
	String keyword; // 查询关键字

	/**
	 * 0 means list and 1 means map; loadHotels uses it to decide whether the location header and
	 * keyword sorting apply.
	 */
	int currentTab = 0;
	/**
	 * The list row of the hotel opened by openHotelDetail, used when request 2 returns to patch
	 * that same row.
	 */
	private int hotelPosition;

	@Override
	protected final String getPageName() {
		return null;
	}

	public HotelSearchActivity() {
		super();
		handler = new HotelSearchHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从Intent取出SearchOption,进行酒店查询
		readSearchOption(getIntent());
		// searchOption为空,则使用默认的条件
		if (searchOption == null) {
			// Default search: check-in is the business date as yyyy-MM-dd, check-out is the
			// following day and the place is the last known location.
			searchOption = new SearchOption();
			searchOption.in = DateUtil.formatBusinessDate("yyyy-MM-dd");
			searchOption.out = DateUtil.getNextDay(searchOption.in);
			searchOption.loc = InnmallApp.getInstance().locationService
					.getLastLocation();
		}
		setContentView(R.layout.hotel_search_activity);
		setTitleBarListener(null);
		// Replaces the base title bar content with the search header that holds the city, date,
		// back, search and tab views.
		titleBar.removeAllViews();
		View v = LayoutInflater.from(this).inflate(
				R.layout.titlebar_title_hotelsearch, null);
		titleBar.addView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

    cityText = (TextView) titleBar.findViewById(R.id.city_tv);
    numText = (TextView) titleBar.findViewById(R.id.num_tv);
    dateText = (TextView) titleBar.findViewById(R.id.date_tv);

    leftImage = (ImageView) titleBar.findViewById(R.id.left_img);
    searchBarImage = (ImageView) titleBar.findViewById(R.id.searchbar_img);
		leftImage.setOnClickListener(this);
		searchBarImage.setOnClickListener(this);
		// 数据初始化
		if (searchOption != null && !TextUtils.isEmpty(searchOption.in)
				&& !TextUtils.isEmpty(searchOption.out)) {
			try {
				if (TextUtils.equals(searchOption.from,
						SearchOption.FROM_NEARBY)) {
					cityText.setText("附近酒店");
				} else {
					cityText.setText(searchOption.loc.getCity());
				}

        StringBuffer buf = new StringBuffer();
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseDate(searchOption.in,"yyyy-MM-dd"));
        // Calendar.MONTH counts from zero, so a month value of 2 with DATE 5 prints as 3月5日.
        buf.append(c.get(Calendar.MONTH)+1).append("月").append(c.get(Calendar.DATE)).append("日入住-");
        c.setTime(DateUtil.parseDate(searchOption.out,"yyyy-MM-dd"));
        buf.append(c.get(Calendar.MONTH)+1).append("月").append(c.get(Calendar.DATE)).append("日离店");
        dateText.setText(buf.toString());
			} catch (Exception e) {
			}
		}

		// The tab buttons must exist before initFragments, which checks and reads them.
		initTabButtons();

		initFragments();

		// Load saved bundle
		if (savedInstanceState != null) {
			// Restore search setting
			searchOption = (SearchOption) savedInstanceState
					.getSerializable("mSearchOption");
			if (searchOption != null
					&& !TextUtils.isEmpty(searchOption.scene)) {
				scene = searchOption.scene;
			}
			// Update filter number
			updateFunnelBadges();
		}
		// Auto start a search here
		startSearch(searchOption);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// intent不为空,则使用intent中传递的最新条件进行查询
		readSearchOption(intent);
		if (searchOption == null) {
			searchOption = new SearchOption();
			searchOption.in = DateUtil.formatBusinessDate("yyyy-MM-dd");
			searchOption.out = DateUtil.getNextDay(searchOption.in);
			searchOption.loc = InnmallApp.getInstance().locationService
					.getLastLocation();
		}
		initTabButtons();

		initFragments();

		startSearch(searchOption);
	}

	private void readSearchOption(Intent inputIntent) {
		// Reads the extra under the same key that start and onSaveInstanceState use. Options
		// delivered this way never show the progress dialog and get the last known location if
		// they have none.
		Serializable sopt = inputIntent.getSerializableExtra("mSearchOption");
		if (sopt != null) {
			searchOption = (SearchOption) sopt;
			searchOption.showDialog = false;
			if (searchOption.loc == null) {
				searchOption.loc = InnmallApp.getInstance().locationService
						.getLastLocation();
			}
		}
	}

	/**
	 * Title falls back from short address to full address to city and stays empty if all are
	 * empty. The count line reads e.g. "附近找到 8 家酒店" for 8 hotels and is empty for null or zero.
	 * Sent with update=false; any exception is ignored.
	 */
	void updateListHeader(List<Hotel> fHotels) {
		if (fragments[0] != null) {
			SearchOption criteria = searchOption;

			try {
				if (criteria != null) {
					// Update title first
					String title = "";
					if (searchOption.loc != null) {
						if (!TextUtils
								.isEmpty(searchOption.loc.getShortAddress())) {
							title = searchOption.loc.getShortAddress();
						} else if (!TextUtils
								.isEmpty(searchOption.loc.getAddress())) {
							title = searchOption.loc.getAddress();
						} else if (!TextUtils.isEmpty(searchOption.loc
								.getCity())) {
							title = searchOption.loc.getCity();
						}
					}

					String info = "";
					if (fHotels != null && fHotels.size() > 0) {
						info = GeneralUtil.concat("附近找到 ", fHotels.size(),
								" 家酒店");
					} else {
						info = "";
					}

					ContentValues values = new ContentValues();
					values.put("update", false);
					values.put("city", title);
					values.put("num", info);
					((HotelListFragment) fragments[0]).postMessage(values);
				}
			} catch (Exception ex) {
			}
		}
	}

	private void initTabButtons() {
		tabButtons = new RadioButton[2];
		tabButtons[0] = (RadioButton) titleBar.findViewById(R.id.list_btn);
		tabButtons[1] = (RadioButton) titleBar.findViewById(R.id.map_btn);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
	}

	private void initFragments() {
		fragments = new Fragment[2];

		// 获取列表视图fragment
		fragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.listview_fm);
		// 获取地图视图fragment
		fragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.mapview_fm);

		// Empty or "appointment" scenes check the map. "official", "travel" and "default" check
		// the list only when from is FROM_CITY and check the map otherwise. Any other scene leaves
		// both buttons as they were.
		String scene = searchOption.scene;
		// 跳转场景判断
		if (TextUtils.isEmpty(scene) || scene.equals("appointment")) {
			// 默认使用地图视图
			tabButtons[1].setChecked(true);
		} else if (scene.equals("official")) {
			if (!TextUtils.isEmpty(searchOption.from)
					&& TextUtils.equals(searchOption.from,
							SearchOption.FROM_CITY)) {
				// 列表视图
				tabButtons[0].setChecked(true);
			} else {
				// 默认使用地图视图
				tabButtons[1].setChecked(true);
			}
		} else if (scene.equals("travel")) {
			if (!TextUtils.isEmpty(searchOption.from)
					&& TextUtils.equals(searchOption.from,
							SearchOption.FROM_CITY)) {
				// 列表视图
				tabButtons[0].setChecked(true);
			} else {
				// 默认使用地图视图
				tabButtons[1].setChecked(true);
			}
		} else if (scene.equals("default")) {
			if (!TextUtils.isEmpty(searchOption.from)
					&& TextUtils.equals(searchOption.from,
							SearchOption.FROM_CITY)) {
				// 列表视图
				tabButtons[0].setChecked(true);
			} else {
				// 默认使用地图视图
				tabButtons[1].setChecked(true);
			}
		}
		// 只显示选中按钮对应的视图
		currentTab = tabButtons[1].isChecked() ? 1 : 0;
		showTab(currentTab);
	}

	/**
	 * Tab 0 sets from to FROM_CITY and tab 1 to FROM_NEARBY. The method then shows the fragment,
	 * reloads without a toast and logs the tab change; exceptions are only printed.
	 */
	public final void switchTab(int _pos) {
		try {
			currentTab = _pos;
			// 视图类型（1：附近酒店，2：异地酒店）
			switch (_pos) {
				case 0:
					searchOption.from = SearchOption.FROM_CITY;
					break;
				case 1:
					searchOption.from = SearchOption.FROM_NEARBY;
				default:
					break;
			}
			showTab(_pos);
			refreshResults(false);
			recordTabEvent();
		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	// 根据当前可见的视图更新currentTab
	void syncCurrentTab() {
		// The list wins if both fragments are visible; if both are hidden, currentTab is left
		// unchanged.
		if (!fragments[0].isHidden()) {
			currentTab = 0;
		} else if (!fragments[1].isHidden()) {
			currentTab = 1;
		}
	}

	// 单列表展示
	private void showTab(int pos) {
    // Does nothing unless the button for pos is checked, so callers must set the checked state
    // first.
    if (tabButtons[pos].isChecked()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.show(fragments[pos]);
      transaction.hide(fragments[1 - pos]);
      // 避免下面的Exception
      // java.lang.IllegalStateException: Can not perform this action after
      // onSaveInstanceState
      transaction.commitAllowingStateLoss();
    }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("HotelSearchActivity", "recycle Activity -------- ");
		// 保存searchOption
		if (searchOption != null) {
			outState.putSerializable("mSearchOption", searchOption);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除搜索结果缓存
		HotelCacheDatabase.getInstance(this).clearAll();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called on the posting thread; only states with a hotel are handed to the handler as message
	 * 1.
	 */
	public void onEvent(HotelSearchState data) {
		if (data != null && data.hotel != null) {
			Message msg = handler.obtainMessage(1);
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Accepts a location only if it has a city and an address and equals the current search
	 * location by InnLocation.equals. It copies the city and address fields into that current
	 * object and then refreshes the header.
	 */
	public void onEventMainThread(InnLocation data) {
		if (data != null && !TextUtils.isEmpty(data.getCity())
				&& !TextUtils.isEmpty(data.getAddress())
				&& data.equals(searchOption.loc)) {
			searchOption.loc.setCity(data.getCity());
			searchOption.loc.setShortAddress(data.getShortAddress());
			searchOption.loc.setAddress(data.getAddress());
			updateLocation(data);
		}
	}

	/**
	 * With no short or full address, it starts a LocationTask to resolve one and posts null to the
	 * list. Otherwise it posts the address as title with update=true and an empty count.
	 */
	void updateLocation(InnLocation data) {
		if (data != null) {
			if (TextUtils.isEmpty(data.getShortAddress())
					&& TextUtils.isEmpty(data.getAddress())) {
				TaskExecutor.getInstance().execute(new LocationTask(data));
				if (fragments[0] != null) {
					((HotelListFragment) fragments[0]).postMessage(null);
				}
			} else {
				if (fragments[0] != null) {
					String title = "";
					if (!TextUtils.isEmpty(data.getShortAddress())) {
						title = data.getShortAddress();
					} else {
						title = data.getAddress();
					}

					ContentValues values = new ContentValues();
					values.put("update", true);// 更新地图信息
					values.put("city", title);
					values.put("num", "");
					((HotelListFragment) fragments[0]).postMessage(values);
				}
			}
		}
	}

	// 根据SearchOption,更新酒店搜索结果
	private void loadHotels(boolean showToast) {
		// 对酒店结果集进行筛选
		ArrayList<Hotel> fHotels = HotelListUtils.filterByFunnel(
				hotels.getHotels(), searchOption.funnels);
		ArrayList<Hotel> listHotels;

		// Only the list tab saves allHotels, refreshes the location header and applies keyword
		// sorting.
		if (currentTab == 0) {
			// 酒店结果集保存

			if (allHotels == null) {
				allHotels = hotels.getHotels();
			}
			updateLocation(searchOption.loc);

			if (!TextUtils.isEmpty(keyword)) { // 对酒店进行排序处理
				listHotels = HotelListUtils.sortHotels(keyword, fHotels);
			} else {
				listHotels = fHotels;
			}

			// 设置打开的列表视图
			showTab(0);
		} else {
			// 设置打开的地图视图
			showTab(1);
			listHotels = fHotels;
		}
		// Runs after updateLocation, so its header message with the hotel count follows the
		// address-only one.
		updateListHeader(listHotels);
		// 刷新列表
		((HotelListFragment) fragments[0]).setHotels(listHotels);

		// 准备和更新地图数据
		// 地图筛选只展示前15条酒店
		ArrayList<Hotel> mHotels = null;
		if (fHotels != null) {
			// Map cap: 40 filtered hotels give the first 15, 12 give the same list, and null gives
			// null.
			if (fHotels.size() <= 15) {
				mHotels = fHotels;
			} else {
				mHotels = new ArrayList<>(15);
				for (int i = 0; i < 15; i++) {
					mHotels.add(fHotels.get(i));
				}
			}
		}
		((HotelMapFragment) fragments[1]).updateHotels(mHotels, searchOption);

		// 如果是地图视图爆出空白内容时提示
		if (tabButtons[1].isChecked() && showToast
				&& (fHotels == null || fHotels.size() <= 0)) {
			ToastUtils.makeToast(HotelSearchActivity.this,
					getString(R.string.error_noresult),
					ToastUtils.durationShort).show();
		}
	}

	// 根据搜索结果刷新UI
	public final void refreshResults(boolean bNeedTips) {
		if (hotels != null) {
			loadHotels(bNeedTips);// 显示提示
		} else {
			if (tabButtons[1].isChecked()) {
				if (bNeedTips && !fragments[1].isHidden()) {
					ToastUtils.makeToast(HotelSearchActivity.this,
							"当前位置没有酒店~",
							ToastUtils.durationShort).show();
				}
				// 刷新地图时更新数据
				((HotelMapFragment) fragments[1]).updateHotels(null, searchOption);
			} else if (tabButtons[0].isChecked()) {
				((HotelListFragment) fragments[0]).emptyContainer.show();
			}
		}
	}

	/**
	 * 重新进行酒店搜索
	 *
	 * @params searchOption
	 */
	public final void startSearch(SearchOption searchOption) {
		SearchTask task = new SearchTask(this, this, searchOption);
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * Index 2 resets the option, which clears loc, from, funnels and scene, and zeroes the badges.
	 * Every selection then sets a nearby search at the chosen location.
	 */
	private void applyLocationResult(LocationSelection result) {
		if (result != null) {
			if (result.index == 2) {
				searchOption.reset();
				updateFunnelBadges(); // 漏斗设为空
			}
			searchOption.from = SearchOption.FROM_NEARBY;
			searchOption.loc = result.location;
			// 设置要搜索的位置后，重新开始搜索
			startSearch(searchOption);
		}
	}

	@Override
	public final void onStart2() {
		// 转向筛选界面
		InnmallApp.getInstance().putPendingObject(hotels, FunnelActivity.class);
		FunnelActivity.start(this, searchOption);
	}

	@Override
	public final void onResult(Object result) {
		if (result != null && result instanceof LocationSelection) {
			applyLocationResult((LocationSelection) result);
			currentTab = 1;// 更改为地图
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Request 1 returns early and skips
		// super.onActivityResult, while requests 2 and 3 reach it.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						// The funnels are replaced by the returned map, which may be null, and the
						// current results are re-filtered with the toast allowed.
						searchOption.funnels = (HashMap<Integer, ArrayList<FunnelItem>>) data
								.getSerializableExtra("funnels");
						if (hotels != null) {
							loadHotels(true);
						} else {
							if (tabButtons[1].isChecked()) {
								if (!fragments[1].isHidden()) {
									ToastUtils.makeToast(HotelSearchActivity.this,
											"当前位置没有酒店~",
											ToastUtils.durationShort).show();
								}
								// 刷新地图时更新数据
								((HotelMapFragment) fragments[1]).updateHotels(
										null, searchOption);
							} else if (tabButtons[0].isChecked()) {
								((HotelListFragment) fragments[0])
										.showEmptyView();
							}
						}
						// Update filter number
						updateFunnelBadges();
						// 漏斗筛选之后
						if (tabButtons[1].isChecked()) {
							// On the map tab, a new nearby search starts from the map center;
							// index 1 keeps the funnels that were just chosen.
							LocationSelection res = new LocationSelection();
							// 地图视图时,使用中心点的经纬度,搜索附近酒店
							res.location = ((HotelMapFragment) fragments[1]).mapView
									.getCenterLocation();
							res.index = 1;
							((HotelMapFragment) fragments[1]).moving = false;
							applyLocationResult(res);
						}
					}
					return;
				case 2:
					// The list row is patched only when its hid matches and its status differs
					// from the room group status; the change is saved to the cache and the adapter
					// redrawn. The map gets the hotel in either case.
					if (data != null) {
						Hotel hotel = (Hotel) data.getSerializableExtra("hotel");
						if (hotel != null) {
							if (fragments[0] != null) {
								HotelListFragment listFragment = (HotelListFragment) fragments[0];
								int position = hotelPosition;
								if (listFragment.hotels != null && hotel != null
										&& position >= 0
										&& position < listFragment.hotels.size()) {
									RoomGroup roomGroup = hotel.getRoomGroup();
									if (roomGroup != null) {
										Hotel listHotel = listFragment.hotels.get(position);
										if (listHotel != null
												&& TextUtils.equals(listHotel.getHid(), hotel.getHid())
												&& listHotel.getStatus() != roomGroup.getStatus()) {
											HotelListUtils.applyRoomGroupStatus(listHotel, hotel);
											HotelCacheDatabase.getInstance(InnmallApp.getInstance())
													.updateHotelStatus(listHotel);
											listFragment.adapter.notifyDataSetChanged();
										}
									}
								}
							}
							if (fragments[1] != null) {
								((HotelMapFragment) fragments[1]).updateHotelInfo(
										hotel);
							}
						}
					}
					break;
				case 3:
					if (data != null) {
						InnLocation loc = (InnLocation) data
								.getSerializableExtra("inLocation");
						// Locations whose latitude or longitude is not positive are ignored.
						if (loc != null && loc.getLatitude() > 0.0
								&& loc.getLongitude() > 0.0) {
							// 设置查询界面的loc信息
							if (!TextUtils.isEmpty(loc.getAddress())) {
								ContentValues values = new ContentValues();
								values.put("update", false);
								values.put("city",
										loc.getAddress());
								values.put("num", "");
								((HotelListFragment) fragments[0])
										.postMessage(values);

								HotelMapFragment mf = ((HotelMapFragment) fragments[1]);
								if (mf.mapView != null) {
									mf.mapView.moveTo(loc, true);
								}
							}

							loc.setType(3);
							// 位置有效则重新搜索
							if (loc != null && loc.getLatitude() > 0.0
									&& loc.getLongitude() > 0.0) {
								// Reset clears the funnels, and from becomes "", which is neither
								// nearby nor city, before searching at the new place.
								searchOption.reset();// 当前位置有效,重置搜索条件
								searchOption.loc = loc;
								searchOption.from = "";
								// 更新头部城市显示的区市
								if (!TextUtils.isEmpty(loc.getCity())) {
									cityText.setText(loc.getCity());
								}
								startSearch(searchOption);
							}
							// Update filter number
							updateFunnelBadges();
						}
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each badge shows the total number of selected funnel items across all groups: groups of 2
	 * and 1 show "3". A count of zero or null funnels hides it. The same count is applied to the
	 * list's funnelImg and the map's funnelRoundImage, and exceptions are ignored.
	 */
	private void updateFunnelBadges() {
		try {
			if (fragments != null) {
				// 更新列表漏斗收标
				if (fragments[0] != null) {
					HotelListFragment listFragment = (HotelListFragment) fragments[0];
					SearchOption option = searchOption;
					if (option.funnels != null && option.funnels.values() != null) {
						Iterator<ArrayList<FunnelItem>> iterator = option.funnels.values().iterator();
						int count = 0;
						if (iterator != null) {
							while (iterator.hasNext()) {
								count += GeneralUtil.sizeOf(iterator.next());
							}
						}
						if (count > 0) {
							listFragment.funnelImg.setVisibility(View.VISIBLE);
							BadgeBuilder badge = BadgeBuilder.newBuilder().beginConfig()
									.useFont(Typeface.DEFAULT)
									.fontSize(listFragment.getResources()
											.getDimensionPixelSize(R.dimen.inn_funnel_num_size))
									.bold().toUpperCase().endConfig()
									.buildRound(String.valueOf(count),
											listFragment.getResources()
													.getColor(R.color.inn_round_background_color));
							listFragment.funnelImg.setImageDrawable(badge);
						} else {
							listFragment.funnelImg.setVisibility(View.GONE);
						}
					} else {
						listFragment.funnelImg.setVisibility(View.GONE);
					}
				}
				// 更新地图漏斗数目
				if (fragments[1] != null) {
					HotelMapFragment mapFragment = (HotelMapFragment) fragments[1];
					SearchOption option = searchOption;
					if (option.funnels != null && option.funnels.values() != null) {
						Iterator<ArrayList<FunnelItem>> iterator = option.funnels.values().iterator();
						int count = 0;
						if (iterator != null) {
							while (iterator.hasNext()) {
								count += GeneralUtil.sizeOf(iterator.next());
							}
						}
						if (count > 0) {
							mapFragment.funnelRoundImage.setVisibility(View.VISIBLE);
							BadgeBuilder badge = BadgeBuilder.newBuilder().beginConfig()
									.useFont(Typeface.DEFAULT)
									.fontSize(mapFragment.getResources()
											.getDimensionPixelSize(R.dimen.inn_funnel_num_size))
									.bold().toUpperCase().endConfig()
									.buildRound(String.valueOf(count),
											mapFragment.getResources()
													.getColor(R.color.inn_round_background_color));
							mapFragment.funnelRoundImage.setImageDrawable(badge);
						} else {
							mapFragment.funnelRoundImage.setVisibility(View.GONE);
						}
					} else {
						mapFragment.funnelRoundImage.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_img:
				goBack();
				break;

			case R.id.list_btn:
				// Clearing the other button leaves only the clicked one checked, which showTab and
				// the tab checks rely on.
				tabButtons[1].setChecked(false);
				switchTab(0);
				break;

			case R.id.map_btn:
				tabButtons[0].setChecked(false);
				switchTab(1);
				break;

			case R.id.searchbar_img:
				// The location search opens only when the current location has positive
				// coordinates.
				InnLocation location = searchOption.loc;
				if (location != null && location.getLatitude() > 0.0
						&& location.getLongitude() > 0.0) {
					AdwordsActivity.start(this, location, scene);
					AnalyticsLogger.onEvent("selectlocation_search");
				}
				break;
		}
	}

	public final String getKeyword() {
		return keyword;
	}

	public final void setKeyword(String _keyword) {
		this.keyword = _keyword;
	}

	public final void openHotelDetail(final Hotel hotel, int position) {
		// Kept for request 2, which uses it to find the row to update.
		hotelPosition = position;
		HotelDetailActivity.startFromSearch(HotelSearchActivity.this, hotel,
				searchOption.in, searchOption.out);
	}

	@Override
	public final void goBack() {
		super.goBack();
		ActivityTransition.slideInFromRight(this);
	}

	public static void start(Context context, SearchOption so) {
		Intent intent = new Intent(context, HotelSearchActivity.class);
		intent.putExtra("mSearchOption", so);
		context.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

	/**
	 * Sets the location into the caller's SearchOption object before it is put in the intent.
	 */
	public static void start(Context context, SearchOption so, InnLocation loc) {
		Intent intent = new Intent(context, HotelSearchActivity.class);
		so.loc = loc;
		intent.putExtra("mSearchOption", so);
		intent.putExtra("innLocation", loc);
		context.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Name of the last tab logged, used to close it when the tab changes.
	 */
	private String lastTab;

	/**
	 * Logs only after results exist. The first call starts a tab; a change ends the previous tab
	 * and starts the new one; the same tab logs nothing.
	 */
	final void recordTabEvent() {
		if (hotels != null) {
			String tab = null;
			if (tabButtons[0].isChecked()) {
				tab = "list";
			} else {
				tab = "map";
			}

			if (!TextUtils.isEmpty(tab)) {
				if (TextUtils.isEmpty(lastTab)) {
					AnalyticsLogger.logTab(tab);
				} else {
					if (!TextUtils.equals(tab, lastTab)) {
						AnalyticsLogger.logTabEnd(lastTab);
						AnalyticsLogger.logTab(tab);
					}
				}
				lastTab = tab;
			}
		}
	}

	/**
	 * Search criteria passed between activities under "mSearchOption" and kept across state saves.
	 */
	public static class SearchOption implements InnModel {

	    /**
	     * Values for from: FROM_NEARBY searches around loc, FROM_CITY searches by city.
	     */
	    public static final String FROM_NEARBY = "1";
	    public static final String FROM_CITY = "2";

	    // checkin
	    public String in;
	    // checkout
	    public String out;

	    // 当前位置
	    public InnLocation loc;
	    // 从哪里获取数据 1 : 附近 , 2 :城 市
	    public String from;

	    // 筛选
	    public HashMap<Integer, ArrayList<FunnelItem>> funnels;

	    // 搜索的默认酒店数
	    public String resultcount = "10";
	    // 是否显示progress dialog
	    public boolean showDialog = true;
	    public String scene;

	    public boolean showFavorite = false;

	    @Override
	    public Object clone() throws CloneNotSupportedException {
	        // Object.clone copies shallowly, so loc and funnels are shared with the copy.
	        return super.clone();
	    }

	    /**
	     * Leaves in, out, resultcount and showFavorite unchanged.
	     */
	    public void reset()
	    {
	        loc = null;
	        from = "";
	        funnels = null;
	        showDialog = true;
	        scene = "";
	    }
	}
}
