package com.selvavik.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ProtocolRequests;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Robolectric base: starts the backend replacement and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
		pointAppAt(server);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * The app keeps its settings in statics, which outlive each test's new Application: a test starts as a new
	 * install would, not logged in and with the device data read again (location service included).
	 */
	@Before
	public void resetAppState() {
		AppConfig.dataInitialized = false;
		AppConfig.token = null;
	}

	public static void pointAppAt(BackendServer server) {
		AppConfig.serverUrl = server.baseUrl();
		AppConfig.mapServiceUrl = server.baseUrl();
		AppConfig.crashLogUrl = server.baseUrl() + "/assist/log/v2.0/posterror";
		AppConfig.alipayUpdateUrl = server.baseUrl() + "/msp/x.htm";
	}

	/** Runs the main looper (and lets background tasks reach the server) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Gives the device a position fix, as the platform location service would. */
	public static void setLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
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
		ProtocolRequests.sendPasswordMessage(phone, "0");
		RegisterInfo info = new RegisterInfo();
		info.setPhone(phone);
		info.setPassword(password);
		info.setName("tester");
		info.setValidCode(server.smsCode(phone));
		ProtocolRequests.registerUser(info);
		UserAuthResult auth = ProtocolRequests.authPhone(phone, password);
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
		if (next == null) return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
