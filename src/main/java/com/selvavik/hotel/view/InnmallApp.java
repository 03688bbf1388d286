/*
 * Application object that holds process-wide state. That state covers a static instance, image
 * cache managers, lazily created storage, a main-thread handler, the list of started activity
 * classes and a per-class hand-off map. onCreate sets config flags and the version name, routes
 * ACRA crash reports through a custom sender and registers for push in the main process only. It
 * also subscribes to EventBus for login events. Activities read getBackgroundTime, which returns
 * the pause time they stored.
 */
package com.selvavik.hotel.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.location.LocationManager;
import com.selvavik.hotel.log.ErrorLogSender;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.UserInfoTask;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.imagecache.ByteLruCache;
import com.selvavik.hotel.utility.imagecache.FileImageCache;
import com.selvavik.hotel.utility.imagecache.ImageCache;
import com.selvavik.hotel.utility.imagecache.ImageManager;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(customReportContent = { ReportField.USER_APP_START_DATE,
		ReportField.USER_CRASH_DATE, ReportField.STACK_TRACE,
		ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE,
		ReportField.DUMPSYS_MEMINFO, ReportField.BRAND,
		ReportField.CUSTOM_DATA, ReportField.SHARED_PREFERENCES,
		ReportField.DEVICE_ID }, formKey = "")
public class InnmallApp extends Application {
    // Assigned in onCreate, so getInstance returns null before then.
    private static InnmallApp instance;
    
    public ImageManager diskCacheManager;
    
    private ImageManager memoryCacheManager;
    
    private ImageCache memoryStorage;
    
    // Written by InnActivity: cleared on every pause and set on every resume.
    public static boolean appInForeground=false;
    
    Handler mainHandler;
    
    /**
     * 定位服务
     */
    public LocationManager locationService;
    
    /**
     * 启动时开始轮询未读消息（SplashActivity调用start）
     */
    public final PullManager startupManager = PullManager.getInstance();
    
    private AppStorage storage;
    
    // Class list updated by InnActivity.onStart and finish; it may hold duplicates.
    public LinkedList<Class> startedActivities=new LinkedList<Class>();
    
    // Holds at most one object per class key and is created on the first put.
    HashMap<Class, Object> pendingObjects;

	@Override
	public void onCreate() {
	    Logger.debug("HotelApp", "HotelApp onCreate()");
	    mainHandler = new AppHandler(this);
	    AppConfig.startFlagPrimary=false;AppConfig.startFlagSecondary=false;
	    instance=this;
	    try {
	        // On failure versionName keeps whatever value it had, and only an error is logged.
	        AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        Logger.error("HotelApp", "no package info: " + e);
	    }
	    AppSetup.getInstance(this);
	    memoryStorage=new FileImageCache();
	    memoryCacheManager=new ImageManager(memoryStorage);
	    diskCacheManager=new ImageManager(new FileImageCache(getCacheDir().getAbsolutePath()));
	    ErrorLogSender report=new ErrorLogSender(AppConfig.crashLogUrl);
	    ACRA.init(this);
	    ACRA.getErrorReporter().setReportSender(report);
	    Logger.debug("HotelApp", "====dectect shouldInit() ===");
        boolean flag;
        ActivityManager am = ((ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> processInfos
                = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        flag = false;
        // push registration only in the main process
        for (RunningAppProcessInfo info : processInfos) {
            // The current process counts as the main one only if its pid appears with a process
            // name equal to the package name. Every other process of the app leaves flag false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                flag = true;
                break;
            }
        }

        if(flag){
            MiPushClient.a(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
	    EventBus.getDefault().register(this);
	} 
	
	public static InnmallApp getInstance(){
		return instance;
	}

	public final synchronized AppStorage getStorage(){
		if(storage==null)
			storage=new AppStorage(this);
		return storage;
	}

	public final ImageManager getMemoryCacheManager(){
		return memoryCacheManager;
	}
	
	public final ImageCache getMemoryStorage(){
		return memoryStorage;
	}
	
	public final void postToMainThread(Runnable r) {
		mainHandler.post(r);
	}
	
	public final void postToMainThreadDelayed(Runnable r, long delay) {
		mainHandler.postDelayed(r, delay);
	}

	public final void removeMainThreadCallbacks(Runnable r) {
		mainHandler.removeCallbacks(r);
	}
	
	public final synchronized void putPendingObject(Object o,Class key){
		if(pendingObjects==null)
			pendingObjects=new HashMap<Class, Object>(2);
		// A second put under the same class replaces the earlier object.
		pendingObjects.put(key, o);
	}
	
	// Returns and removes the object for the key, so each put can be taken once. An absent key and
	// a stored null both yield null.
	public final synchronized Object takePendingObject(Class key){
		Object result=null;
		if(pendingObjects!=null){
			if(pendingObjects.containsKey(key)){
				result=pendingObjects.get(key);
				pendingObjects.remove(key);
			}
		}
		return result;
	}
	
	// EventBus invokes this for posted LoginSuccessEvent objects because the app registers itself
	// in onCreate. Only a logged-in event refreshes user info and clears the cached hotel details
	// and room groups.
	public void onEvent(LoginSuccessEvent event) {
		if (event != null && event.loggedIn) {
			UserInfoTask requestVerifyCode = new UserInfoTask(this);
			TaskExecutor.getInstance().execute(requestVerifyCode);

			HotelDetailDao.clearHotelDetails();
			HotelDetailDao.clearRoomGroups();
		}
	}
	
	public final long getBackgroundTime() {
		String tmpStr = UserPrefs.getSettingFrom(getApplicationContext(),
				"web_common", "backgroundtime",
				"");
		long time = 0;
		if (!TextUtils.isEmpty(tmpStr)) {
			// An empty or missing preference yields 0, which InnActivity.onResume treats as no
			// recorded background time.
			time = TypeUtils.parseLongOrDefault(tmpStr);
		}
		return time;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees the shared byte cache under memory pressure.
		ByteLruCache.getInstance().clear();
		Logger.debug("HotelApp", "====onLowMemory====");
	}

}
