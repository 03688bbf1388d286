/*
 * Lets the user pick a city for the hotel search. The screen combines a grouped list with floating
 * headers backed by a local city table, a side letter bar with a centred overlay tip, a search box
 * with its own result list, and a row for the located current city. onCreate builds the views,
 * keeps the last known location when it is complete, reads the SearchOption that start2 puts in
 * the Intent, then calls loadCityData. loadCityData reads the table directly when it was refreshed
 * within seven days, or otherwise runs a CityTask. Location results patch the shared currentCity
 * object in place. A Timer polls while offline and is cancelled on back or destroy.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.order.OrderChangedEvent;
import com.selvavik.hotel.task.CityTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.EditTextUtils;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.webhacker.NetworkUtils;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class CityListActivity extends InnActivity implements
        LocationCallback {

    /**
     * Filled by buildSectionIndex: holds the section name at the first index of each run of equal
     * entries, and null at every other index.
     */
    String[] sectionTitles;
    View screenView;
    Map<String, List<CityDbUtils.SearchCity>> cityGroups;
    boolean keyboardVisible;
    /**
     * Insertion-ordered, so groups keep the order in which their keys were first put;
     * initCurrentCity stores the current city here under the "当前" key as a one-element list.
     */
    Map<String, List<CityDbUtils.SearchCity>> recentCities = new LinkedHashMap<String, List<CityDbUtils.SearchCity>>();
    CityDbUtils.SearchCity currentCity;
    CityGridAdapter cityGridAdapter;
    View progressBar;
    EditText searchBox;
    ImageButton clearButton;
    TitleBar navigationBar;
    FloatingGroupExpandableListView cityListView;
    WrapperExpandableListAdapter cityListAdapter;
    InputMethodManager mManager;
    /**
     * loadCityData sends it what=0 messages whose obj is the header-to-cities map read from the
     * local table.
     */
    public Handler dataHandler = new CityDataHandler(this);
    String scene = null;
    HotelSearchActivity.SearchOption searchOption;
    /**
     * Receives what=105 with the exception message when building or submitting the CityTask
     * throws.
     */
    Handler errorHandler = new CityListHandler(this);
    ArrayAdapter<String> cityAdapter;
    ListView searchResultList;
    InnLocation location;
    /**
     * Assigned a new Timer in every onCreate, even when online, so the cancel calls in
     * onBackPressed and onDestroy never meet null; Timer.cancel may safely be repeated.
     */
    Timer timer = null;
    TimerTask searchTask = new CityListTimeoutTask(this);
    /**
     * Static, so one reference is shared by all instances and replaced by each onCreate.
     */
    static Handler uiHandler;
    boolean haveMove = false;

    static View.OnClickListener createCityNameClickListener(CityListActivity activity, CharSequence cityName) {
        return new LocateRetryClickListener(activity, cityName);
    }

    /**
     * A null city gives null; an empty name becomes "" and empty coordinates become 0.0. A
     * non-empty coordinate that is not a number, such as "abc", makes Double.parseDouble throw
     * NumberFormatException.
     */
    static InnLocation toLocation(City city) {
        if (city == null) {
            return null;
        }
        InnLocation location = new InnLocation();
        String cityName = TextUtils.isEmpty(city.cityName) ? "" : city.cityName;
        double latitude = TextUtils.isEmpty(city.latitude) ? 0.0 : Double.parseDouble(city.latitude);
        double longitude = TextUtils.isEmpty(city.longitude) ? 0.0 : Double.parseDouble(city.longitude);
        location.setCity(cityName);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Replaces currentCity with a new object, using the location's coordinates when known, or else
     * a retry prompt as its name with empty coordinates. Putting it under "当前" keeps that key's
     * old position if it already exists, or appends it otherwise, so it leads the groups only when
     * called before other keys are added. onLocationReceived later edits this same object.
     */
    static void initCurrentCity(CityListActivity activity) {
        activity.currentCity = new CityDbUtils.SearchCity();
        if (activity.location != null) {
            String cityName = activity.location.getCity();
            activity.currentCity.cityName = cityName;
            activity.currentCity.latitude = "" + activity.location.getLatitude();
            activity.currentCity.longitude = "" + activity.location.getLongitude();
        } else {
            activity.currentCity.cityName = "定位失败,请重试";
            activity.currentCity.latitude = "";
            activity.currentCity.longitude = "";
        }
        List<CityDbUtils.SearchCity> current = new ArrayList<CityDbUtils.SearchCity>();
        current.add(activity.currentCity);
        activity.recentCities.put("当前", current);
    }

    static void selectCityInBackground(CityListActivity activity, City city) {
        new HistoryCityWriter(activity, city).start();
    }

    /**
     * Only the raw first character chooses the query, and trimming happens afterwards: "bj" uses
     * the pinyin search, "北京" the name search, and " bj" with a leading space also the name
     * search. An empty keyword makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    static void searchCities(CityListActivity activity, String keyword) {
        char first = keyword.substring(0, 1).charAt(0);
        // input starting with a Latin letter uses the letter search
        if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
            activity.showSearchResults(CityDbUtils.searchCitiesByPinyin(InnmallApp.getInstance(), keyword.toString().trim()));
        } else {
            activity.showSearchResults(CityDbUtils.searchCitiesByName(InnmallApp.getInstance(), keyword.toString().trim()));
        }
    }

    static void buildSectionIndex(CityListActivity activity, List list) {
        activity.sectionIndexMap = new HashMap<String, Integer>();
        activity.sectionTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String previous = i - 1 >= 0 ? (String) list.get(i - 1) : "";
            if (!previous.equals((String) list.get(i))) {
                String section = (String) list.get(i);
                if (section.equals("热点城市")) {
                    activity.sectionIndexMap.put("热门", i);
                    activity.sectionTitles[i] = "热门";
                }
                if (i == 0) {
                    activity.sectionIndexMap.put("当前", i);
                    activity.sectionTitles[i] = "当前";
                }
                activity.sectionIndexMap.put(section, i);
                activity.sectionTitles[i] = section;
            }
        }
    }

    static AdapterView.OnItemClickListener createCityGridItemClickListener(CityListActivity activity, List list) {
        return new SearchResultClickListener(activity, list);
    }

    /**
     * The name falls back from city to short address to full address, and the location must not be
     * null. Joining a double with "" never yields an empty string, so both coordinates are always
     * set, as text such as "0.0".
     */
    static City toCity(InnLocation location) {
        City city = new City();
        String cityName = TextUtils.isEmpty(location.getCity())
                ? TextUtils.isEmpty(location.getShortAddress()) ? location.getAddress() : location.getShortAddress()
                : location.getCity();
        String latitude = TextUtils.isEmpty("" + location.getLatitude()) ? null : "" + location.getLatitude();
        String longitude = TextUtils.isEmpty("" + location.getLongitude()) ? null : "" + location.getLongitude();
        city.cityName = cityName;
        city.latitude = latitude;
        city.longitude = longitude;
        return city;
    }

    /**
     * The listener is added before the request, so a result delivered by requestLocation reaches
     * onLocationReceived; onDestroy removes it.
     */
    static void startLocating(CityListActivity activity) {
        InnmallApp.getInstance().locationService.addListener(activity);
        InnmallApp.getInstance().locationService.requestLocation();
    }

    @Override
    protected final String getPageName() {

        return "selectcity";
    }

    /**
     * Uses the local table only when it has rows and was updated at most seven days ago. In that
     * case the lookup runs synchronously and its result is posted as what=0. Any other case falls
     * through to a network CityTask.
     */
    public final void loadCityData() {
        if (CityDbUtils.tableHasRows(InnmallApp.getInstance(),"city")){
            long now = System.currentTimeMillis();
            // A missing timestamp defaults to now, so dayCount becomes 0 and an existing table
            // counts as fresh.
            long lastv= InnmallApp.getInstance().getSharedPreferences("cityVersion",Context.MODE_PRIVATE).getLong("upDateTime",now);
            // Integer division truncates: 7 days 23 hours gives 7 and still reads locally, while 8
            // days goes to the network.
            int dayCount = (int) ((now - lastv) / 1000 / 60 / 60 / 24);
            String Hours = String.valueOf(dayCount);
            Logger.debug("Hours", Hours);
            if (dayCount <= 7){
                String[] tabs = null;
                // The recent-cities header is added only when recent cities exist. The letter
                // headers omit I, O, U and V.
                if (CityDbUtils.hasRecentCities(this)) {
                    tabs = new String[] { "最近访问的城市", "热点城市", "A", "B", "C", "D", "E",
                            "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S",
                            "T", "W", "X", "Y", "Z" };
                } else {
                    tabs = new String[] { "热点城市", "A", "B", "C", "D", "E",
                            "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S",
                            "T", "W", "X", "Y", "Z" };

                }
                Map<String, List<CityDbUtils.SearchCity>> result = CityDbUtils.getCitiesByHeaders(InnmallApp.getInstance(), tabs);
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = result;
                dataHandler.sendMessage(msg);
                return;
            }
        }
        // Reached when the table is empty or stale. The task runs without a dialog, and
        // CityLoadCallback receives its background result.
        try {
            CityTask req = new CityTask(this, null);
            req.setShowDialog(false);
            req.addBackgroundCallback(new CityLoadCallback(this));
            TaskExecutor.getInstance().execute(req);
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.obj = e.getMessage();
            errorHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onLocationReceived(InnLocation location) {
        // Ignores null locations and those without a city. currentCity and cityListAdapter must
        // already be assigned, because neither is set in onCreate. Editing the object that
        // recentCities holds under "当前", then notifying the adapter, refreshes that row without
        // rebuilding the map.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            this.location = location;
            String cityName = this.location.getCity();
            currentCity.cityName = cityName;
            currentCity.latitude = "" + this.location.getLatitude();
            currentCity.longitude = "" + this.location.getLongitude();
            cityListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.selvavik.hotel.utility.ActivityTransition.overridePendingTransitionCompat(this,R.anim.activity_bottom2top, R.anim.activity_nochange);
        setContentView(R.layout.activity_city_new);
        cityListView = (FloatingGroupExpandableListView) findViewById(R.id.citylist_listview);
        cityListView.setChildDivider(getResources().getDrawable(
                R.drawable.sepline_horizon_grey));
        cityListView.setBackgroundColor(Color.WHITE);
        CityChildClickListener cityListener = new CityChildClickListener(this, (byte) 0);
        cityListView.setOnChildClickListener(cityListener);
        littlelist = (SideCityList) findViewById(R.id.littlelist);
        SideBarLetterListener sideBarListener = new SideBarLetterListener(this, (byte) 0);
        littlelist.cityListener = sideBarListener;
        // Created on the main thread, so runnables posted to it run there.
        uiHandler = new Handler();
        sideBarAdapter = new HideTipRunnable(this, (byte) 0);

        LayoutInflater inflate = getLayoutInflater();
        // The letter tip is inflated without a parent and added over the content as a full-screen,
        // centred layer that starts hidden.
        overlayView = (TextView) inflate.inflate(R.layout.overlay,null);
        RelativeLayout addViewLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams addParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        addViewLayout.setGravity(Gravity.CENTER);
        addParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addViewLayout.addView(overlayView);
        addContentView(addViewLayout, addParam);
        overlayView.setVisibility(View.GONE);
        cityListView.setOnGroupClickListener(new GroupClickBlocker(this));
        searchResultList = (ListView) findViewById(R.id.showsearch_city);
        cityListView.setOnScrollFloatingGroupListener(new HeaderHeightListener(this));
        progressBar = findViewById(R.id.loadcityprogress_rl);
        navigationBar = (TitleBar) findViewById(R.id.city_title);
        navigationBar.setCenterText("选择城市");
        navigationBar.setLeftClickListener(new BackClickListener(this));

        searchBox = (EditText) findViewById(R.id.searchBox);
        clearButton = (ImageButton) findViewById(R.id.cleartext);
        EditTextUtils.setup(searchBox);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        screenView = findViewById(R.id.city_screen);

        // Kept only when both city and short address are present; otherwise location stays null
        // and initCurrentCity would use the retry prompt.
        InnLocation loclocation = InnmallApp.getInstance().locationService.getLastLocation();
        if (loclocation != null && !TextUtils.isEmpty(loclocation.getCity())
                && !TextUtils.isEmpty(loclocation.getShortAddress())) {
            this.location = loclocation;
        }
        searchOption = (HotelSearchActivity.SearchOption) getIntent().getSerializableExtra(
                "searchOption");
        if (searchOption != null && !TextUtils.isEmpty(searchOption.scene)) {
            scene = searchOption.scene;
        }

        loadCityData();
        // 无网络时每秒检查一次，网络恢复后重新加载城市数据（CityListTimeoutTask发104）
        timer = new Timer();
        if (!NetworkUtils.isNetworkAvailable()) {
            timer.schedule(searchTask, 1000L, 1000L);
        }

        mManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchBox.setOnTouchListener(new SearchTouchListener(this));
        // The no-argument isActive() reports whether any view is the input method's current
        // target; the cursor and keyboardVisible start from that state.
        if (mManager.isActive()) {
            searchBox.setCursorVisible(true);
            keyboardVisible = true;
        } else {
            searchBox.setCursorVisible(false);
            keyboardVisible = false;
        }
        // Subscribes onEventMainThread to posted OrderChangedEvents, delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * A successful order change closes the picker; a failed one leaves it open.
     */
    public void onEventMainThread(OrderChangedEvent event){
        if (event.success){
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops offline polling and detaches the listener that startLocating added, so location
        // callbacks stop reaching this activity.
        super.onDestroy();
        timer.cancel();
        InnmallApp.getInstance().locationService.removeListener(this);
    }

    /**
     * Turns the matched cities into display names for searchResultList.
     */
    private void showSearchResults(List<City> result) {
        String[] cityName = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            cityName[i] = result.get(i).getName();
        }
        // Results with the keyboard on the search box resize the window so the list stays above
        // the keyboard; every other case pans.
        if (cityName.length > 0 && mManager.isActive(searchBox)) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // No match shows a single placeholder row, and clearing the item listener makes that row
        // do nothing when tapped.
        if (cityName.length <= 0) {
            cityAdapter = new ArrayAdapter<String>(InnmallApp.getInstance(),
                    R.layout.city_popu_listview, new String[]{"未找到城市~"});
            searchResultList.setOnItemClickListener(null);
        } else {
            cityAdapter = new ArrayAdapter<String>(InnmallApp.getInstance(),
                    R.layout.city_popu_listview, cityName);
            searchResultList.setOnItemClickListener(new CityItemClickListener(this));
        }
        searchBox.setFocusable(true);
        searchBox.setPadding(4, 5, 4, 0);
        // The list is shown only while the box still has text, so results that arrive after it is
        // cleared stay hidden.
        if (!TextUtils.isEmpty(searchBox.getText())) {
            searchResultList.setAdapter(cityAdapter);
            searchResultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Polling stops before leaving; onDestroy cancels again, which Timer allows.
        timer.cancel();
        goBack();
    }

    @Override
    public final void goBack() {
        super.goBack();
        ActivityTransition.overridePendingTransitionCompat(this, R.anim.activity_nochange,R.anim.activity_top2bottom);
    }

    TextView overlayView;

    HashMap<String, Integer> sectionIndexMap;

    ArrayList<String> sectionList;

    HideTipRunnable sideBarAdapter;

    SideCityList littlelist;

    /**
     * Passes the SearchOption under the "searchOption" key that onCreate reads back; the slide
     * transition is applied after startActivity.
     */
    public static final void start2(Context context,
            HotelSearchActivity.SearchOption searchOption) {
        Intent intent = new Intent(context, CityListActivity.class);
        intent.putExtra("searchOption", searchOption);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }


}
