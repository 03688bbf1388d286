package com.selvavik.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ProtocolRequests;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.BackendServer;

/**
 * Robolectric base: starts the backend replacement and points the app's settings at it. The application starts
 * in {@link #resetAppState()}, once the host is set up as a device has it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
		// Runs once per class, before any application exists. The URLs are statics, so every test
		// in the class sees them.
		pointAppAt(server);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The app keeps its settings in statics, which outlive each test's new Application: a test starts as a new
	 * install would, not logged in and with the device data read again (location service included). Before the
	 * app starts, the host gets what Robolectric leaves out: the framework's clock at the wall clock (it stays
	 * at 1970, which the calendars read) and external storage mounted (it starts "removed"; the image cache needs it);
	 * then the app starts. Its event bus is new too, as in a new process: the old one still holds the screens of
	 * earlier tests, and a main-thread delivery of theirs that Robolectric dropped with the looper's queue between
	 * tests leaves it waiting for that message, so it would never deliver to the main thread again.
	 */
	@Before
	public void resetAppState() throws Exception {
		// The application is lazy (LazyApplication ON), so nothing has started yet. Clock,
		// storage, settings and bus must all be set before getApplication below creates it.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.dataInitialized = false;
		AppConfig.token = null;
		// EventBus.getDefault() builds a new bus when this static is null.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		// This first call is what creates and starts the application.
		RuntimeEnvironment.getApplication();
	}

	public static void pointAppAt(BackendServer server) {
		AppConfig.serverUrl = server.baseUrl();
		AppConfig.mapServiceUrl = server.baseUrl();
		// Crash reports and update checks also go to the stub, so no test reaches a real service.
		AppConfig.crashLogUrl = server.baseUrl() + "/assist/log/v2.0/posterror";
		AppConfig.alipayUpdateUrl = server.baseUrl() + "/msp/x.htm";
	}

	/** Runs the main looper (and lets background tasks reach the server) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// idle() runs only what is already queued on the main thread. The sleep gives
			// background threads time to post their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			// The condition is checked before the timeout, so a condition that already holds
			// passes even with timeout 0.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Gives the device a position fix, as the platform location service would. */
	public static void setLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are enabled and each gets its own fix, so the app finds a position
		// whichever provider it asks for.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			Location fix = new Location(provider);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			fix.setAccuracy(20);
			fix.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(fix);
		}
	}

	/**
	 * A precondition for the jobs that need an account: registers the phone with the SMS code the server
	 * issued, then logs in through the app's own requests, so the token is saved as a login would save it.
	 */
	public static void signIn(String phone, String password) {
		// Makes the server issue the SMS code that smsCode reads below, so it must come before
		// registerUser.
		ProtocolRequests.sendPasswordMessage(phone, "0");
		RegisterInfo info = new RegisterInfo();
		info.setPhone(phone);
		info.setPassword(password);
		info.setName("tester");
		info.setValidCode(server.smsCode(phone));
		ProtocolRequests.registerUser(info);
		UserAuthResult auth = ProtocolRequests.authPhone(phone, password);
		// Only stat 1 counts as a login here; any other value or a null result fails the
		// precondition.
		if (auth == null || auth.getStat() != 1) throw new AssertionError("login failed");
		AppConfig.setToken(auth.getToken());
	}

	/** Runs the main looper for the given time while background tasks go on. */
	public static void runFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static Activity followStartedActivity() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null when the activity started nothing. Callers that dereference the result fail
		// there.
		if (next == null) return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, as a launch would.
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * How well what the window draws over the view stands out: the contrast (1 to 21, as WCAG counts it) between
	 * the lightest and darkest pixels there, 1 when it draws nothing; scroll bars left out, as they fade on a device.
	 * Needs native graphics (@GraphicsMode NATIVE).
	 */
	public static double drawnContrast(View v) {
		// Scroll bars are turned off on every ancestor, because a freshly drawn scroll bar would
		// add pixels to the range.
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) ((View) p).setVerticalScrollBarEnabled(false);
		shadowOf(Looper.getMainLooper()).idle();
		View root = v.getRootView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		int[] px = new int[v.getWidth() * v.getHeight()];
		b.getPixels(px, 0, v.getWidth(), at[0], at[1], v.getWidth(), v.getHeight());
		// Luminance lies in 0..1, so starting lo at 1 and hi at 0 lets any pixel replace both.
		// Uniform pixels give hi == lo and a ratio of 1. Pure white against black gives 1.05 /
		// 0.05 = 21.
		double lo = 1, hi = 0;
		for (int c : px) {
			// Relative luminance, with green weighted most.
			double l = 0.2126 * linear(Color.red(c)) + 0.7152 * linear(Color.green(c)) + 0.0722 * linear(Color.blue(c));
			lo = Math.min(lo, l);
			hi = Math.max(hi, l);
		}
		return (hi + 0.05) / (lo + 0.05);
	}

	static double linear(int channel) {
		double s = channel / 255.0;
		// sRGB channel linearisation: 0 gives 0 and 255 gives 1.0. Channels at or below the
		// 0.03928 knee are scaled linearly.
		return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
	}
}
