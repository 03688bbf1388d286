/*
 * Scene-selection screen offering four modes: appointment, business, travel and other. onCreate
 * fades in the slogan pager, starts an update check, registers with the EventBus and posts a
 * SceneRefreshRunnable 100 ms later. Each resume finds a location, cached or newly requested, and
 * runs a nearby-hotel query whose results go to SceneNoticeCallback. While the fragment is shown,
 * message 1 is queued on the handler every time, and hiding the fragment cancels it. Picking a
 * mode sets AppConfig.scene and opens the matching search screen; the appointment mode first needs
 * a location, and waits behind a loading dialog if none is known.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationCallback;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.task.LocationQueryTask;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.PullUpdateEvent;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.UpdateChecker;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.MViewPager;
import com.selvavik.hotel.widget.MainNoticeView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

public class SceneActivity extends InnFragment implements View.OnClickListener, LocationCallback
{
    @InjectView(id = R.id.slogonview)
    MViewPager sloganPager;
    @InjectView(id = R.id.notice_view)
    MainNoticeView noticeView;
    @InjectView(id = R.id.mode_love)
    View loveModeView;
    @InjectView(id = R.id.mode_business)
    View businessModeView;
    @InjectView(id = R.id.mode_travel)
    View travelModeView;
    @InjectView(id = R.id.orther_tv)
    View otherModeView;
    @InjectView(id = R.id.bottomview)
    View bottomView;
    
    ScenePicAdapter sloganAdapter;
    LoadingDialog locationDialog;
    /**
     * Set when the appointment mode is waiting for a location fix; onLocationReceived acts only
     * while it is true.
     */
    boolean waitingForLocation;
    
    static final int[] backgroundImages = new int[] {R.drawable.image_scene_bg1, R.drawable.image_scene_bg2,
            R.drawable.image_scene_bg3};
    
    /**
     * Handler for delayed message 1, which onFragmentShown queues and onFragmentHidden removes.
     */
    Handler handler = new SceneRotateHandler(this);
    
    @Override
    protected final String getPageName()
    {
        return "selectscene";
    }
    
    public SceneActivity()
    {
        Logger.debug("scene", "===SceneActivity()====");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.setContentLayout(R.layout.scene_activity);
        sloganAdapter = new ScenePicAdapter(this);
        this.sloganPager.setAdapter(sloganAdapter);
        
        // 场景页检查更新
        new UpdateChecker(SceneActivity.this.getActivity(), false, false);
        
        this.loveModeView.setOnClickListener(this);
        this.businessModeView.setOnClickListener(this);
        this.travelModeView.setOnClickListener(this);
        this.otherModeView.setOnClickListener(this);
        
        EventBus.getDefault().register(this);
        
        // Runs on the main thread 100 ms after creation rather than during onCreate.
        InnmallApp.getInstance().postToMainThreadDelayed(new SceneRefreshRunnable(this), 100);
        this.showSloganPager();
    }
    
    /**
     * The query runs without a progress dialog, so this background lookup does not block the
     * screen; the answer is handled by SceneNoticeCallback.
     */
    final void queryNearbyHotels(final InnLocation loc)
    {
        LocationQueryTask task = new LocationQueryTask(this.getActivity(), loc);
        task.setShowDialog(false);
        task.addResultCallback(new SceneNoticeCallback(this));
        TaskExecutor.getInstance().execute(task);
    }
    
    // 渐显轮播图
    private void showSloganPager()
    {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(1000L);
        animation.setAnimationListener(new SceneLogoAnimator(this));
        this.sloganPager.startAnimation(animation);
        this.sloganPager.setVisibility(View.VISIBLE);
    }
    
    public void onEventMainThread(PullUpdateEvent event)
    {
        PullManager.getInstance().refresh();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        this.getLocationAndRefresh();
    }
    
    /**
     * Called on every resume. If no location is cached, a SceneLocationListener is added and a
     * fresh request is made; otherwise the cached location is queried straight away.
     */
    final void getLocationAndRefresh()
    {
        InnLocation currentLoc = InnmallApp.getInstance().locationService.getLastLocation();
        if(currentLoc == null)
        {
            InnmallApp.getInstance().locationService.addListener(new SceneLocationListener(this));
            InnmallApp.getInstance().locationService.requestLocation();
        }
        else
        {
            this.queryNearbyHotels(currentLoc);
        }
    }
    
    @Override
    public final void onFragmentShown()
    {
        super.onFragmentShown();
        
        PullManager.getInstance().refresh();
        
        // Message 1 is scheduled only when the adapter exists and holds more than one slogan.
        // Removing any pending copy first keeps at most one queued, so showing the fragment again
        // does not stack 5-second timers.
        if(this.sloganAdapter != null && this.sloganAdapter.getCount() > 1)
        {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 5000);
        }
    }
    
    @Override
    public final void onFragmentHidden()
    {
        super.onFragmentHidden();
        // Cancels the pending message so nothing fires while the fragment is hidden.
        this.handler.removeMessages(1);
    }
    
    // LocationCallback
    @Override
    public final void onLocationReceived(InnLocation loc)
    {
        // This fragment listens to the shared location service, so any fix that arrives when no
        // appointment search is waiting is ignored here.
        if(this.waitingForLocation)
        {
            if(this.locationDialog != null && this.locationDialog.isShowing())
            {
                this.locationDialog.dismiss();
            }
            
            // A null location means the request failed, so the dialog closes with a toast and no
            // search starts.
            if(loc != null)
            {
                this.searchAppointment(loc);
            }
            else
            {
                ToastUtils.makeToast(SceneActivity.this.getActivity(), "获取位置失败~", ToastUtils.durationShort).show();
            }
        }
    }
    
    // OnClickListener
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.mode_love:
            {
                // 主场景选择秒住反馈
                AppConfig.scene = "appointment";

                InnLocation loc = InnmallApp.getInstance().locationService.getLastLocation();
                // Any latitude or longitude of zero or below counts as unknown, and in that case a
                // fresh request is made instead of searching.
                if(loc == null || loc.getLatitude() <= 0 || loc.getLongitude() <= 0)
                {
                    this.locationDialog = new LoadingDialog(this.getActivity(), "正在获取您的位置", null);
                    this.locationDialog.setOnDismissListener(new SceneDismissListener(this));
                    
                    this.waitingForLocation = true;
                    this.locationDialog.show();
                    // Registering this fragment routes the coming fix to onLocationReceived, where
                    // waitingForLocation decides whether to search.
                    InnmallApp.getInstance().locationService.addListener(this);
                    InnmallApp.getInstance().locationService.requestLocation();
                }
                else
                {
                    this.searchAppointment(loc);
                }

                // The event is logged as soon as the tap happens, whether the search starts now or
                // after the location arrives.
                AnalyticsLogger.onEvent("selectDate");
                break;
            }
            case R.id.mode_business:
            {
                // 主场景选择商务反馈
                AppConfig.scene = "official";

				HotelSearchActivity.SearchOption op = new HotelSearchActivity.SearchOption();
                op.scene = "official";
                // from "2" marks searches entered through the city list; searchAppointment uses
                // "1" for the direct appointment search.
                op.from = "2";

                CityListActivity.start2(SceneActivity.this.getActivity(), op);

                AnalyticsLogger.onEvent("selectbusiness");
                break;
            }
            case R.id.mode_travel:
            {
                // 主场景选择旅行反馈
                AppConfig.scene = "travel";
				HotelSearchActivity.SearchOption op = new HotelSearchActivity.SearchOption();
                op.scene = "travel";
                op.from="2";
                CityListActivity.start2(SceneActivity.this.getActivity(), op);

                AnalyticsLogger.onEvent("selecttravel");
                break;
            }
            case R.id.orther_tv:
            {
                // 主场景选择其他反馈
                AppConfig.scene = "default";
                // The other mode opens the condition screen with scene "default" and does not pass
                // a city or location.
                MySearchConditionActivity.launch(this.getActivity(), AppConfig.scene);
                
                AnalyticsLogger.onEvent("selectothers");
                break;
            }
        }
    }
    
    /**
     * Builds a one-night stay at the given location: check-in is the business date formatted as
     * yyyy-MM-dd, and check-out is the day after it from DateUtil.getNextDay.
     */
    private void searchAppointment(InnLocation loc)
    {
        String checkinDate = DateUtil.formatBusinessDate("yyyy-MM-dd");
        String checkoutDate = DateUtil.getNextDay(checkinDate);
        
        HotelSearchActivity.SearchOption searchOption = new HotelSearchActivity.SearchOption();
        searchOption.in = checkinDate;
        searchOption.out = checkoutDate;
        searchOption.loc = loc;
        searchOption.scene = "appointment";
        searchOption.from = "1";
        
        HotelSearchActivity.start(this.getActivity(), searchOption);
    }
}
