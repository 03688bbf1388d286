/*
 * Checks the rules the account screens rest on: the order in which the register form refuses bad
 * input, the send-code countdown and how a refused request stops it, and which token values
 * AppConfig.isLoggedIn accepts. The form checks press buttons and read the newest toast through
 * AccountTest's helpers. The countdown test also needs the backend replacement from AppTestBase
 * and an account made by signIn.
 */
package com.selvavik.hotel.account;

import static com.selvavik.hotel.account.AccountTest.toastText;
import static com.selvavik.hotel.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.view.UserRegisterActivity;
import com.selvavik.hotel.view.UserRetrievePwActivity;
import com.yibai.hotel.view.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The rules the account jobs rest on: form checks, the code countdown, the logged-in test. */
public class AccountRulesTest extends AppTestBase {

	/**
	 * JUnit runs AppTestBase's reset first, so each test here starts from an empty token rather
	 * than null, with the device data not yet initialised.
	 */
	@Before
	public void freshStart() {
		AppConfig.token = "";
		AppConfig.dataInitialized = false;
	}

	/**
	 * Opens the id-type picker and clicks a row in the dialog's list; the register test follows
	 * position 0 with identity-number checks and position 3 with passport checks.
	 */
	static void pickIdType(UserRegisterActivity reg, int position) {
		reg.findViewById(R.id.txt_register_idcardtype).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(position);
	}

	/**
	 * The returned toast is the refusal for the first field that fails, so each step fixes one
	 * field and moves the refusal on to the next; null if no toast was shown.
	 */
	static String register(UserRegisterActivity reg) {
		reg.findViewById(R.id.txt_user_register).performClick();
		return toastText();
	}

	@Test
	public void registerFormChecksPhoneIdAndEmail() throws Exception {
		// The send-code button stays disabled until a phone is typed, and the id-number field
		// until an id type is picked.
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		assertFalse(reg.findViewById(R.id.bt_code_send).isEnabled());
		assertFalse(reg.findViewById(R.id.txt_register_idcard).isEnabled());
		type(reg, R.id.txt_register_phone, "2390000000");
		type(reg, R.id.txt_register_code, "123456");
		assertEquals("输入有效手机号码~", register(reg));
		type(reg, R.id.txt_register_phone, "13900000101");
		type(reg, R.id.txt_register_password, "abc12");
		type(reg, R.id.txt_register_confirm, "abc12");
		assertEquals("密码格式错误~", register(reg));
		type(reg, R.id.txt_register_password, "abc123");
		type(reg, R.id.txt_register_confirm, "abc124");
		assertEquals("两次密码不一致~", register(reg));
		type(reg, R.id.txt_register_confirm, "abc123");
		assertEquals("请选择证件类型~", register(reg));
		pickIdType(reg, 0);
		assertTrue(reg.findViewById(R.id.txt_register_idcard).isEnabled());
		type(reg, R.id.txt_register_idcard, "11010119900101123");
		// Seventeen characters fail the identity format; the next value adds an eighteenth
		// character, X, and moves on to the name check, which refuses Latin letters.
		assertEquals("身份证格式错误~", register(reg));
		type(reg, R.id.txt_register_idcard, "11010119900101123X");
		type(reg, R.id.txt_register_name, "Tom");
		assertEquals("姓名输入不能使用字母或数字", register(reg));
		pickIdType(reg, 3);
		// Picking another id type empties the number typed for the previous one.
		assertEquals("", ((EditText) reg.findViewById(R.id.txt_register_idcard)).getText().toString());
		type(reg, R.id.txt_register_idcard, "E#1234");
		assertEquals("护照格式错误~", register(reg));
		type(reg, R.id.txt_register_idcard, "E12345678");
		type(reg, R.id.txt_register_name, "王五");
		type(reg, R.id.txt_register_email, "ww@example");
		assertEquals("输入有效邮箱~", register(reg));
	}

	/** The seconds the send-code button counts down, or -1 while it offers to send. */
	static int seconds(Button send) {
		// For example, 59秒后重新发送 gives 59; the whole text must be digits followed by that suffix,
		// so any other label gives -1.
		String text = send.getText().toString();
		return text.matches("\\d+秒后重新发送") ? Integer.parseInt(text.replace("秒后重新发送", "")) : -1;
	}

	@Test
	public void codeCountdownTicksAndStopsWhenTheServerRefuses() throws Exception {
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		Button send = reg.findViewById(R.id.bt_code_send);
		type(reg, R.id.txt_register_phone, "13900000102");
		assertTrue(send.isEnabled());
		send.performClick();
		waitFor(() -> seconds(send) > 0, 3000);
		int first = seconds(send);
		// The count starts at sixty, and the range 58 to 60 allows for up to two ticks passing
		// before the first read.
		assertTrue(first <= 60 && first >= 58);
		assertFalse(send.isEnabled());
		waitFor(() -> seconds(send) < first, 3000);
		// a refused request (a known phone to register, an unknown one to reset) shows the server's message and
		// stops the countdown on both screens
		signIn("13900000102", "secret102");
		UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		Button sendAgain = again.findViewById(R.id.bt_code_send);
		type(again, R.id.txt_register_phone, "13900000102");
		sendAgain.performClick();
		waitFor(() -> "该手机号已注册".equals(toastText()), 5000);
		UserRetrievePwActivity retrieve = Robolectric.buildActivity(UserRetrievePwActivity.class).setup().get();
		Button sendReset = retrieve.findViewById(R.id.bt_code_send);
		type(retrieve, R.id.txt_retrieve_phone, "13900000199");
		sendReset.performClick();
		waitFor(() -> "该手机号尚未注册".equals(toastText()), 5000);
		// Each button is read twice, 1.1 seconds apart; if its countdown were still running, the
		// number would change between the reads.
		runFor(1100);
		String registerButton = sendAgain.getText().toString(), resetButton = sendReset.getText().toString();
		runFor(1100);
		assertEquals(registerButton, sendAgain.getText().toString());
		assertEquals(resetButton, sendReset.getText().toString());
	}

	@Test
	public void loggedInOnlyWithAUserToken() {
		// Null, empty and a token starting with device all count as logged out; a token such as
		// 0a1b2c3d counts as logged in.
		AppConfig.token = null;
		assertFalse(AppConfig.isLoggedIn());
		AppConfig.token = "";
		assertFalse(AppConfig.isLoggedIn());
		AppConfig.token = "device0a1b2c";
		assertFalse(AppConfig.isLoggedIn());
		AppConfig.token = "0a1b2c3d";
		assertTrue(AppConfig.isLoggedIn());
		// After setToken with an empty string, the check still reports logged in, as it did with
		// the user token set just before.
		AppConfig.setToken("");
		assertTrue(AppConfig.isLoggedIn());
	}
}
