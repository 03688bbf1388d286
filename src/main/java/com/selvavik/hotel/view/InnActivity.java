/*
 * Base activity that ties each screen into app-wide state. It initializes app data before
 * creation, locks portrait orientation, logs page views and resume/pause analytics, and tracks
 * foreground status and started activity classes on the shared InnmallApp instance. Receivers
 * registered through it are remembered and unregistered in onDestroy, along with any loading
 * dialogs and the EventBus subscription. The fragment helpers commit and execute transactions at
 * once, and postOnResume queues work that runs after the next resume completes. Subclasses supply
 * getPageName, which is already read during onCreate for page logging.
 */
package com.selvavik.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.AppInitializer;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.webhacker.StackTraces;
import com.selvavik.hotel.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public abstract class InnActivity extends FragmentActivity {
	/**
	 * Holds 0 until the first onResume, then alternates between RESUMED_STATE and PAUSED_STATE.
	 */
	protected int activityState=0;
	private static int RESUMED_STATE=1,PAUSED_STATE=2;
	
	/**
	 * Every receiver passed to registerReceiver, exitReceiver included, is added here so onDestroy
	 * can unregister it.
	 */
	private LinkedList<BroadcastReceiver> dynamicReceivers;
	private SparseArray<LoadingDialog> dialogs;
	private String fromSource;
	
	BroadcastReceiver exitReceiver=new InnExitReceiver(this);
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	Logger.debug("HuoliActivity", "recycle Activity --------");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, which in FragmentActivity restores saved fragments, so the
        // data initialized here is already in place for them.
        AppInitializer.initData(this);
        super.onCreate(savedInstanceState);
        // This call goes through the overridden registerReceiver, so exitReceiver is also held in
        // dynamicReceivers.
        registerReceiver(exitReceiver, new IntentFilter("com.selvavik.hotel.view.HotelApp.exit"));
        if (savedInstanceState!=null){
        	Logger.debug("HuoliActivity", "reinitActivity ---------");
        }
        AnalyticsLogger.prepare();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Kept for finish, which relaunches MainActivity when this screen was opened with the
        // value "push" and is the last one left.
        fromSource=getIntent().getStringExtra("HUOLIACTIVITY_FROM_EXTRA");
        AnalyticsLogger.logPage(this.getPageName());
    }

    @Override
    public void setContentView(int layoutResID) {
    	setContentViewInternal(layoutResID, true);
    }
    
    public final void setContentViewInternal(int layoutResID, boolean innerCall) {
    	super.setContentView(layoutResID);
    	if(innerCall)
    		ViewInjector.inject(this, this, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }

	@Override
	protected void onResume() {
		super.onResume();
		activityState=RESUMED_STATE;
		
		// Every onPause clears appInForeground, so this branch runs on any resume that follows a
		// pause, including a move between the app's own activities.
		if (!InnmallApp.appInForeground) {
			// 从后台切换到前台
			if (InnmallApp.getInstance().getBackgroundTime() != 0) {
				// 切换时间
				long duration = System.currentTimeMillis()
						- InnmallApp.getInstance().getBackgroundTime();
			}
			Logger.debug(getPageName(), "FOREGROUND");
		}
		InnmallApp.appInForeground = true;
		
        AnalyticsLogger.onResume(this);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        // Adds an entry on every onStart, while finish removes a single matching entry. The list
        // size is what finish checks before relaunching MainActivity.
        InnmallApp.getInstance().startedActivities.add(this.getClass());
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		activityState=PAUSED_STATE;
		
		InnmallApp.appInForeground = false;
		InnmallApp app = InnmallApp.getInstance();
		// Persists the pause time in preferences; InnmallApp.getBackgroundTime reads it back on
		// the next resume.
		UserPrefs.saveSettingIn(app.getApplicationContext(), "web_common", "backgroundtime",
				String.valueOf(System.currentTimeMillis()));
		
        AnalyticsLogger.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// exitReceiver is unregistered here and again in the loop below. The overridden
		// unregisterReceiver swallows the exception that a repeated unregister raises.
		unregisterReceiver(exitReceiver);
		if(dialogs!=null){
			final int length=dialogs.size();
			for(int i=0;i<length;i++){
				final LoadingDialog t=dialogs.valueAt(i);
				if(t.isShowing())
					t.dismiss();
			}
			dialogs=null;
		}
		if(dynamicReceivers!=null&&dynamicReceivers.size()>0){
			for(BroadcastReceiver r:dynamicReceivers)
				unregisterReceiver(r);
		}
		EventBus.getDefault().unregister(this);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract String getPageName();
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	return false;
    }
    
    @Override
    public void finish(){
    	super.finish();
    	InnmallApp.getInstance().startedActivities.remove(this.getClass());
    	// MainActivity is started only when this is not MainActivity, it was opened from "push"
    	// and no started activity classes remain. Finishing the last push-opened screen therefore
    	// lands on the main screen.
    	if(!(this instanceof MainActivity)&&TextUtils.equals("push", fromSource)&&InnmallApp.getInstance().startedActivities.size()<=0){
    		MainActivity.start(this);
    	}
    }

	public void goBack(){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Only the back key's down event is taken here. It routes through goBack so subclasses can
		// override back behaviour, and it returns true to stop default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			goBack();
			result=true;
		}else{
			result= super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try{
			super.unregisterReceiver(receiver);
		}catch(Exception e){
			
		}
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// A null receiver is neither recorded nor registered, and the method returns null.
		Intent result=null;
		if(receiver!=null){
			if(dynamicReceivers==null)
				dynamicReceivers=new LinkedList<BroadcastReceiver>();
			dynamicReceivers.add(receiver);
			result=super.registerReceiver(receiver, filter);
		}
		return result;
	}
	
	public final boolean replaceFragment(final int containerId,final InnFragment newFragment){
		boolean result=false;
		if(newFragment!=null){
			try {
				FragmentManager manager=getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();
				transaction.replace(containerId, newFragment);
				transaction.commit();
				// Executes the commit at once so the new fragment is in place when this returns. A
				// failure, such as committing after state is saved, is caught and reported as
				// false.
				manager.executePendingTransactions();
				result=true;
			} catch (Exception e) {
				if(AppConfig.debugMode)Logger.debug("InnActivity", "setFragment error:"+StackTraces.toStackString(e));
			}
		}
		return result;
	}
	
	protected final void hideFragment(Fragment fragment){
		if(fragment!=null){
			try {
				FragmentManager manager=getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();
				transaction.hide(fragment);
				transaction.commit();
				manager.executePendingTransactions();
			} catch (Exception e) {
				if(AppConfig.debugMode)Logger.debug("InnActivity", "hideFragment error:"+StackTraces.toStackString(e));
			}
		}
	}
	
	protected final void showFragment(Fragment fragment){
		if(fragment!=null){
			try {
				FragmentManager manager=getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();
				transaction.show(fragment);
				transaction.commit();
				manager.executePendingTransactions();
			} catch (Exception e) {
				if(AppConfig.debugMode)Logger.debug("InnActivity", "hideFragment error:"+StackTraces.toStackString(e));
			}
		}
	}
	
	private LinkedList<Runnable> pendingRunnables;
	
	/**
	 * Runnables run in insertion order at the next onPostResume and are then cleared, so each runs
	 * once.
	 */
	public final void postOnResume(Runnable run){
		if(pendingRunnables == null)
			pendingRunnables = new LinkedList<Runnable>();
		pendingRunnables.add(run);
	}
	
	@Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingRunnables != null) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
            pendingRunnables.clear();
        }
    }
}
