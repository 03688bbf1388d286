/*
 * Runs each account job through its real screens against the backend replacement: registering with
 * the server's SMS code, phone login and its refusals, resetting and changing the password, saving
 * the profile and logging out, the user-centre rows, the captcha check and the WeChat callback.
 * Robolectric builds the activities one at a time, each from the intent the previous one started
 * or passed to startActivityForResult; receiveResult hands results back. waitFor awaits server
 * work by running the main looper until a condition holds, and AccountRulesTest reuses the helpers
 * here.
 */
package com.selvavik.hotel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.order.OrderListActivity;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.utility.IntHolder;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.AuthPic;
import com.selvavik.hotel.view.FavoriteActivity;
import com.selvavik.hotel.view.LoginSuccessEvent;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.view.UserCenterActivity;
import com.selvavik.hotel.view.UserInfoActivity;
import com.selvavik.hotel.view.UserPasswordActivity;
import com.selvavik.hotel.view.UserRegisterActivity;
import com.selvavik.hotel.view.UserRetrievePwActivity;
import com.selvavik.hotel.view.wxapi.WXEntryActivity;
import com.selvavik.hotel.webhacker.storage.WebCacheManager;
import com.selvavik.hotel.widget.InnTextItem;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.yibai.hotel.view.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** The account jobs: register, log in, passwords, profile, logout, user centre, captcha, WeChat callback. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the captcha picture's pixels
public class AccountTest extends AppTestBase {

	/** Each test is a fresh start of the app: logged out, and the first screen initialises it again. */
	@Before
	public void freshStart() {
		// An empty token is the logged-out state these tests start from; AppTestBase's reset,
		// which runs first, has set it to null.
		AppConfig.token = "";
		AppConfig.dataInitialized = false;
	}

	static String toastText() {
		// Null when no toast has been shown yet; otherwise the text of the newest toast, which may
		// be left over from an earlier step until another toast replaces it.
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	/**
	 * Sets the text directly rather than through key events, so text watchers run, and the send
	 * button enables once a phone is typed.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Depth-first search, checking parents before children, for the first TextView whose text
	 * equals the string exactly; null when none matches.
	 */
	static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Takes the started activities off the queue up to the first of the given class. */
	static Intent started(Class<?> cls) {
		// Takes intents off the queue in the order they were started and drops every one before
		// the match, so later calls cannot see those; a class that was never started fails the
		// test.
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (i.getComponent().getClassName().equals(cls.getName())) return i;
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	static View row(ViewGroup items, String name) {
		// Climbs from the matching label to the enclosing InnTextItem, which is the clickable row;
		// null when the label is missing or sits outside any such row.
		View v = findText(items, name);
		while (v != null && !(v instanceof InnTextItem)) v = (View) v.getParent();
		return v;
	}

	/** The user-centre tab of the main screen. */
	static UserCenterActivity userCentre(MainActivity main) {
		// The click switches tabs, and idling the looper commits the fragment transaction before
		// the fragment is looked up.
		main.findViewById(R.id.usercenter_rb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (UserCenterActivity) main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp3);
	}

	/** A registered user logged in as the login screen leaves it: token saved, login event posted, user loaded. */
	static void loggedIn(String phone, String pwd) throws Exception {
		// signIn only saves the token. Posting the event the login screen would post lets the app
		// load the user, and the wait ends when UserPrefs holds that phone.
		signIn(phone, pwd);
		EventBus.getDefault().post(new LoginSuccessEvent(true));
		waitFor(() -> phone.equals(UserPrefs.loadUser().getPhone()), 5000);
	}

	@Test
	public void registerWithServerCodeThenLogsIn() throws Exception {
		String phone = "13900000001";
		PhoneLoginCommitActivity login = Robolectric.buildActivity(PhoneLoginCommitActivity.class).setup().get();
		login.findViewById(R.id.register_tv).performClick();
		// The register link starts the register screen for a result; this intent is kept so
		// receiveResult later matches the request.
		Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, next).setup().get();
		type(reg, R.id.txt_register_phone, phone);
		reg.findViewById(R.id.bt_code_send).performClick();
		// The code exists only once the background send request has reached the server.
		waitFor(() -> server.smsCode(phone) != null, 5000);
		type(reg, R.id.txt_register_code, server.smsCode(phone));
		type(reg, R.id.txt_register_password, "secret1");
		type(reg, R.id.txt_register_confirm, "secret1");
		reg.findViewById(R.id.txt_register_idcardtype).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Position 0 of the id-type sheet picks the type whose number is typed next, an
		// 18-character identity number.
		shadowOf((ListView) sheet.findViewById(R.id.listview)).performItemClick(0);
		type(reg, R.id.txt_register_idcard, "110101199001011234");
		type(reg, R.id.txt_register_name, "张三");
		type(reg, R.id.txt_register_email, "zs@example.com");
		reg.findViewById(R.id.radio_male).performClick();
		reg.findViewById(R.id.txt_user_register).performClick();
		waitFor(() -> reg.isFinishing(), 5000);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		// Hands the register result back to the login screen, which then logs in and closes
		// without a password being typed there.
		shadowOf(login).receiveResult(next, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		waitFor(() -> login.isFinishing(), 5000);
		assertTrue(AppConfig.isLoggedIn());
		waitFor(() -> phone.equals(UserPrefs.loadUser().getPhone()), 5000);
		assertEquals("张三", UserPrefs.loadUser().getName());
	}

	@Test
	public void phoneLoginAndItsErrors() throws Exception {
		String phone = "13900000002";
		signIn(phone, "secret2");
		// Drops the login data signIn saved, so the login screen starts logged out for an account
		// that exists on the server.
		UserPrefs.clearLoginData(RuntimeEnvironment.getApplication());
		PhoneLoginCommitActivity login = Robolectric.buildActivity(PhoneLoginCommitActivity.class).setup().get();
		login.findViewById(R.id.login_tv).performClick();
		// Empty fields are refused on the spot, so the toast can be read right after the click,
		// with no wait.
		assertEquals("请输入用户名", toastText());
		type(login, R.id.username_tv, phone);
		login.findViewById(R.id.login_tv).performClick();
		assertEquals("请输入密码", toastText());
		type(login, R.id.password_tv, "wrong99");
		login.findViewById(R.id.login_tv).performClick();
		waitFor(() -> "用户名或密码错误".equals(toastText()), 5000);
		assertFalse(login.isFinishing());
		assertFalse(AppConfig.isLoggedIn());
		type(login, R.id.password_tv, "secret2");
		login.findViewById(R.id.login_tv).performClick();
		waitFor(() -> login.isFinishing(), 5000);
		assertTrue(AppConfig.isLoggedIn());
		// A successful login also sets the logined flag in the su_shared_setting preferences.
		assertTrue(login.getSharedPreferences("su_shared_setting", 0).getBoolean("logined", false));
		waitFor(() -> phone.equals(UserPrefs.loadUser().getPhone()), 5000);
	}

	@Test
	public void retrievePasswordThenLogsInWithIt() throws Exception {
		String phone = "13900000003";
		signIn(phone, "oldpw3");
		UserPrefs.clearLoginData(RuntimeEnvironment.getApplication());
		PhoneLoginCommitActivity login = Robolectric.buildActivity(PhoneLoginCommitActivity.class).setup().get();
		login.findViewById(R.id.btn_super_fp).performClick();
		Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
		UserRetrievePwActivity retrieve = Robolectric.buildActivity(UserRetrievePwActivity.class, next).setup().get();
		type(retrieve, R.id.txt_retrieve_phone, phone);
		retrieve.findViewById(R.id.bt_code_send).performClick();
		waitFor(() -> server.smsCode(phone) != null, 5000);
		type(retrieve, R.id.txt_retrieve_code, server.smsCode(phone));
		type(retrieve, R.id.txt_retrieve_password, "newpw3");
		type(retrieve, R.id.txt_retrieve_confirm, "newpw3");
		retrieve.findViewById(R.id.txt_retrieve_next).performClick();
		waitFor(() -> retrieve.isFinishing(), 5000);
		// Given this OK result, the login screen logs in with the new password, as the isLoggedIn
		// check below shows.
		assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());
		shadowOf(login).receiveResult(next, Activity.RESULT_OK, shadowOf(retrieve).getResultIntent());
		waitFor(() -> login.isFinishing(), 5000);
		assertTrue(AppConfig.isLoggedIn());
	}

	@Test
	public void changePasswordFromProfile() throws Exception {
		String phone = "13900000004";
		loggedIn(phone, "oldpw4");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.ld_user_password).performClick();
		Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
		UserPasswordActivity pwd = Robolectric.buildActivity(UserPasswordActivity.class, next).setup().get();
		type(pwd, R.id.txt_old_password, "wrong4");
		type(pwd, R.id.txt_new_password, "newpw4");
		// The wrong old password is refused only after the request returns, so the test waits for
		// the message before typing the right one.
		pwd.findViewById(R.id.txt_password_commit).performClick();
		waitFor(() -> "原密码错误".equals(toastText()), 5000);
		type(pwd, R.id.txt_old_password, "oldpw4");
		pwd.findViewById(R.id.txt_password_commit).performClick();
		waitFor(() -> pwd.isFinishing(), 5000);
		assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
		// Logging in through the protocol with the new password shows the server stored it.
		UserAuthResult auth = ProtocolRequests.authPhone(phone, "newpw4");
		assertEquals(1, auth.getStat());
	}

	@Test
	public void profileSaveAndLogout() throws Exception {
		String phone = "13900000005";
		loggedIn(phone, "secret5");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		type(info, R.id.txt_user_name, "李四");
		type(info, R.id.txt_user_phone, "13900000055");
		type(info, R.id.txt_user_email, "ls@example.com");
		info.findViewById(R.id.txt_user_commit).performClick();
		waitFor(() -> info.isFinishing(), 5000);
		// The toast and the saved email are checked after the screen closes, and the new phone is
		// read back from the server through ProtocolRequests.getUser.
		assertEquals("恭喜,修改成功!", toastText());
		assertEquals("ls@example.com", UserPrefs.loadUser().getEmail());
		assertEquals("13900000055", ProtocolRequests.getUser().getPhone());
		// a changed phone (the login name) goes through the captcha check
		assertEquals("13900000055", started(AuthPic.class).getStringExtra("phoneNum"));

		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The logout entry is found by its label, and the positive button of the confirm dialog
		// carries out the logout.
		findText(again.getWindow().getDecorView(), "退出").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		waitFor(() -> again.isFinishing(), 5000);
		// After logout the token is a device token, which isLoggedIn treats as logged out.
		waitFor(() -> AppConfig.token != null && AppConfig.token.startsWith("device"), 5000);
		assertEquals("", UserPrefs.loadUser().getPhone());
		// The main screen that logout started is built from its intent; its user-centre tab shows
		// the login view, not the logged-in one.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
		View centre = userCentre(main).getView();
		assertEquals(View.VISIBLE, centre.findViewById(R.id.login_view).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.logined_view).getVisibility());
	}

	/** Stars typed over the whole masked phone (its keypad has them) are refused as an invalid number. */
	@Test
	public void profilePhoneOfStarsIsRefused() throws Exception {
		loggedIn("13900000058", "secret58");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		type(info, R.id.txt_user_email, "ww@example.com");
		// Eleven stars match a phone number's length, yet the refusal appears right after the
		// click, with no wait.
		type(info, R.id.txt_user_phone, "***********");
		info.findViewById(R.id.txt_user_commit).performClick();
		assertEquals("输入有效手机号码~", toastText());
		assertFalse(info.isFinishing());
	}

	@Test
	public void userCentreItemsAndLockedItemAfterLogin() throws Exception {
		String phone = "13900000006";
		signIn(phone, "secret6");
		UserPrefs.clearLoginData(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		UserCenterActivity centre = userCentre(main);
		ViewGroup items = centre.getView().findViewById(R.id.itemviewgroup);
		// The rows appear asynchronously, so the test waits for the orders row; by then the
		// centre's page must be in the web cache under usercenter.
		waitFor(() -> row(items, "我的订单") != null, 5000);
		assertFalse(centre.getView().findViewById(R.id.mNetBaseContainer).isShown());
		assertEquals(View.VISIBLE, centre.getView().findViewById(R.id.login_view).getVisibility());
		assertNotNull(WebCacheManager.getInstance(main).open("usercenter"));
		// Clicks every row while logged out, and none may answer with the upgrade-required
		// message.
		for (int i = 0; i < items.getChildCount(); i++) {
			if (!(items.getChildAt(i) instanceof InnTextItem)) continue;
			items.getChildAt(i).performClick();
			assertFalse("当前版本暂不支持该操作，请升级版本~".equals(toastText()));
		}
		// Empties the started-activity queue of what those clicks opened, so started below sees
		// only what the next click opens.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// The orders row needs a login, so it opens the login screen first; after logging in, the
		// orders screen is started.
		row(items, "我的订单").performClick();
		PhoneLoginCommitActivity login = Robolectric.buildActivity(PhoneLoginCommitActivity.class, started(PhoneLoginCommitActivity.class))
				.setup().get();
		type(login, R.id.username_tv, phone);
		type(login, R.id.password_tv, "secret6");
		login.findViewById(R.id.login_tv).performClick();
		waitFor(() -> login.isFinishing(), 5000);
		assertNotNull(started(OrderListActivity.class));
		waitFor(() -> centre.getView().findViewById(R.id.logined_view).getVisibility() == View.VISIBLE, 5000);
		// a new user's coupon shows as a badge on the coupons row once the pull list arrives
		PullManager.getInstance().refresh();
		waitFor(() -> row(items, "我的优惠券").findViewById(R.id.angleTv).getVisibility() == View.VISIBLE, 5000);
		// Now that the user is logged in, the favourites row opens its screen directly.
		row(items, "收藏的酒店").performClick();
		assertNotNull(started(FavoriteActivity.class));
	}

	/** The captcha picture AuthPic shows once it has loaded one other than the given: the code drawn dark on it. */
	static Bitmap captchaPicture(AuthPic pic, Bitmap other) throws Exception {
		ImageView view = pic.findViewById(R.id.auth_pic);
		// Compares bitmaps by identity, so passing the previous picture waits for a reload, while
		// null accepts the first picture.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != other, 5000);
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int dark = 0;
		// Counts pixels whose red channel is below 0x80; more than 100 of them means something
		// dark was drawn on the picture.
		for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (Color.red(b.getPixel(x, y)) < 0x80) dark++;
		assertTrue("dark pixels: " + dark, dark > 100);
		return b;
	}

	@Test
	public void captchaCheckOpensLoginWithThePhone() throws Exception {
		AppConfig.deviceId = "h9-captcha"; // a device with an id, so the server keeps its captcha under it
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AuthPic.class).putExtra("phoneNum", "13900000007")
				.putExtra("UpDatePhone", true);
		AuthPic pic = Robolectric.buildActivity(AuthPic.class, start).setup().get();
		waitFor(() -> server.captchaCode("h9-captcha") != null && pic.findViewById(R.id.auth_progress).getVisibility() == View.GONE, 5000);
		String first = server.captchaCode("h9-captcha");
		Bitmap firstPicture = captchaPicture(pic, null);
		type(pic, R.id.code_et, "0000");
		pic.findViewById(R.id.commit).performClick();
		// A wrong code is refused and a new captcha fetched, so the server's code under the device
		// id changes while the screen stays open.
		waitFor(() -> "验证码错误，请重新输入".equals(toastText()), 5000);
		waitFor(() -> server.captchaCode("h9-captcha") != null && !first.equals(server.captchaCode("h9-captcha")), 5000);
		assertFalse(pic.isFinishing());
		// the new code comes with its own picture
		assertFalse(captchaPicture(pic, firstPicture).sameAs(firstPicture));
		// Entering the server's current code lets the screen close and open login with the phone
		// from its intent.
		type(pic, R.id.code_et, server.captchaCode("h9-captcha"));
		pic.findViewById(R.id.commit).performClick();
		waitFor(() -> pic.isFinishing(), 5000);
		PhoneLoginCommitActivity login = Robolectric.buildActivity(PhoneLoginCommitActivity.class, started(PhoneLoginCommitActivity.class))
				.setup().get();
		assertEquals("13900000007", ((EditText) login.findViewById(R.id.username_tv)).getText().toString());
		AppConfig.deviceId = null;
	}

	/**
	 * Subscriber for the share result: while it is registered, EventBus calls onEvent for each
	 * posted IntHolder, and result keeps the last value, or null if none came.
	 */
	public static class ShareListener {
		Integer result;

		public void onEvent(IntHolder h) {
			result = h.value;
		}
	}

	@Test
	public void weChatCallback() throws Exception {
		// WeChat is not installed: the callback screen gets no WeChat intent and closes at once
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertTrue(wx.isFinishing());
		// what the SDK hands over once WeChat answers: a share result
		ShareListener share = new ShareListener();
		EventBus.getDefault().register(share);
		// This BaseResp sets only its type. With it the callback posts an IntHolder of 0, which
		// the listener records, and shows the success toast.
		wx.onResp(new BaseResp() {
			@Override
			public int getType() {
				return 2;
			}
		});
		// Unregisters before the asserts, so later posts cannot change the recorded result.
		EventBus.getDefault().unregister(share);
		assertEquals(Integer.valueOf(0), share.result);
		assertEquals("分享成功~", toastText());
		// an authorization result logs in through the profile screen
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		SendAuth.Resp denied = new SendAuth.Resp();
		// errCode -2 is answered with the cancelled-authorization toast and no login.
		denied.errCode = -2;
		wx.onResp(denied);
		assertEquals("您取消了微信授权~", toastText());
		// A response that carries a code ends logged in, with the logined flag saved as a phone
		// login saves it.
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "wx-h9";
		wx.onResp(auth);
		waitFor(() -> AppConfig.isLoggedIn(), 5000);
		waitFor(() -> info.getSharedPreferences("su_shared_setting", 0).getBoolean("logined", false), 5000);
	}
}
