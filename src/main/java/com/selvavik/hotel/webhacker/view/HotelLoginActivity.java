/*
 * Builds a login form entirely in code, prefilled with the account and password that start copied
 * from the waiting task's params into Intent extras. Once both fields are non-empty, a tap on the
 * button sends the trimmed account and the password, as typed, back through
 * BaseFormActivity.submit. The page name for the base activity is built from the target extra.
 */
package com.selvavik.hotel.webhacker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.HashMap;

/**
 * Native login form of a hotel chain's site, opened by HttpTask ("loginwithui" with a local_ui
 * rule): the account and password from the task's params are shown for the user to correct, and
 * submit returns them to the waiting task, which then runs the login rules with them.
 */
public final class HotelLoginActivity extends BaseFormActivity implements View.OnClickListener {

	private EditText usernameView;
	private EditText passwdView;
	private String target;

	/**
	 * Only the two credential values are copied out of params, so nothing else in the map reaches
	 * the form.
	 */
	public static void start(Context context, int accountType, HashMap<String, Object> params, String target) {
		Intent intent = new Intent(context, HotelLoginActivity.class);
		intent.putExtra("accountType", accountType);
		intent.putExtra("username", GeneralUtil.getMapString(params, "username"));
		intent.putExtra("passwd", GeneralUtil.getMapString(params, "passwd"));
		intent.putExtra("target", target);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		target = getIntent().getStringExtra("target");
		super.onCreate(savedInstanceState);
		// Converts 16 dp to pixels; at a density of 2.0 the padding is 32 px on every side.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText("会员登录");
		title.setTextSize(18);
		form.addView(title);

		usernameView = new EditText(this);
		// The tags equal the keys used in the values map, so each field can be found by its param
		// name.
		usernameView.setTag("username");
		usernameView.setHint("会员账号");
		usernameView.setSingleLine(true);
		usernameView.setText(getIntent().getStringExtra("username"));
		form.addView(usernameView);

		passwdView = new EditText(this);
		passwdView.setTag("passwd");
		passwdView.setHint("密码");
		passwdView.setSingleLine(true);
		passwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwdView.setText(getIntent().getStringExtra("passwd"));
		form.addView(passwdView);

		Button submit = new Button(this);
		submit.setTag("submit");
		submit.setText("登录");
		submit.setOnClickListener(this);
		form.addView(submit);
		setContentView(form);
	}

	@Override
	public void onClick(View v) {
		// Only the account is trimmed; spaces in a password are kept as typed.
		String username = usernameView.getText().toString().trim();
		String passwd = passwdView.getText().toString();
		// On an empty field only a toast shows; the form stays open and the task keeps waiting.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd)) {
			ToastUtils.showToast(this, "请输入账号和密码~");
			return;
		}
		HashMap<String, Object> values = new HashMap<String, Object>(2);
		values.put("username", username);
		values.put("passwd", passwd);
		// submit stores the values and finishes, and the task is woken when the activity is
		// destroyed.
		submit(values);
	}

	@Override
	protected String getPageName() {
		// With target "abc" this gives "HotelLogin_abc"; a missing target extra gives
		// "HotelLogin_null".
		return "HotelLogin_" + target;
	}
}
