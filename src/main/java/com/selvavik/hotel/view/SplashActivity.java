/*
 * The launch screen. It closes at once unless it is the task root. Otherwise it starts the
 * optional start task, refreshes the startup manager and fetches the city list, passing the city
 * version stored in preferences. On a first run, when no "lastversion" setting exists, it opens
 * WelcomeActivity. Otherwise it posts delayedLaunch to run two seconds later, and onDestroy
 * cancels that post.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.task.AppStartTask;
import com.selvavik.hotel.task.CityTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.yibai.hotel.view.R;

public class SplashActivity extends InnActivity {
	private Runnable delayedLaunch = new SplashToMainRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When other activities already sit below this one in its task, the splash closes without
		// starting any work.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		if (AppConfig.startTaskEnabled) {
			TaskExecutor.getInstance().execute(new AppStartTask());
		}

		setContentView(R.layout.activity_splash);

		InnmallApp.getInstance().startupManager.refresh();

		SharedPreferences preferences = InnmallApp.getInstance()
				.getSharedPreferences("cityVersion", Context.MODE_PRIVATE);

		// The stored version is null when none has been saved yet.
		CityTask cityTask = new CityTask(this, preferences.getString(
				"cityVersion", null));

		cityTask.addBackgroundCallback(new SplashCityCallback(this));
		TaskExecutor.getInstance().execute(cityTask);
		Logger.debug("cityVersion",
				preferences.getString("cityVersion", null));

		String lastVersion = UserPrefs.getSetting(this, "lastversion", "");
		if (TextUtils.isEmpty(lastVersion)) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			// The delay is 2000 ms. The same runnable instance is kept so that onDestroy can
			// remove it.
			InnmallApp.getInstance().postToMainThreadDelayed(delayedLaunch, 2000);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This stops delayedLaunch from firing after the activity is gone, for example when the
		// user leaves during the two-second wait.
		InnmallApp.getInstance().removeMainThreadCallbacks(delayedLaunch);
	}

	@Override
	protected final String getPageName() {
		return "splashview";
	}
}
