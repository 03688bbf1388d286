/*
 * Drives a first run from the launcher intent through the splash and welcome screens into the main
 * screen. It then checks that the search tab is the visible fragment and that the user-centre tab
 * is absent or hidden. followStartedActivity builds each screen from the intent the previous one
 * started, so the steps must run in this order.
 */
package com.selvavik.hotel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.MySearchConditionActivity;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.WelcomeActivity;
import com.yibai.hotel.view.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's path: splash, welcome pages on a first run, then the main screen with its search tab. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherReachesMainWithSearchTab() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		Activity welcome = followStartedActivity();
		assertTrue(welcome instanceof WelcomeActivity);
		welcome.findViewById(R.id.login_tv).performClick();
		Activity main = followStartedActivity();
		assertTrue(main instanceof MainActivity);
		// Lets the main screen's fragment transactions and background work settle before its tabs
		// are looked up.
		runFor(500);
		Fragment tab = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragmentgp1);
		assertTrue(tab instanceof MySearchConditionActivity);
		assertTrue(tab.isVisible());
		Fragment userTab = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragmentgp3);
		assertTrue(userTab == null || !userTab.isVisible());
	}
}
