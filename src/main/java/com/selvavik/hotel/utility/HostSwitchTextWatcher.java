/*
 * Watches an edit text for two fixed command strings, acted on only in a debuggable build. The
 * first opens a dialog for choosing the server host, with a drop-down of preset URLs and confirm
 * and cancel buttons wired to ConfirmHostClickListener and DismissClickListener. The second sets
 * AppConfig.hotelFilterEnabled, which turns on Logger output, and sets DataFlags.initialized.
 */
package com.selvavik.hotel.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.DataFlags;
import com.selvavik.hotel.widget.ToastUtils;

final class HostSwitchTextWatcher implements TextWatcher {

	final EditText editText;

	HostSwitchTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText.getText() == null)
			return;
		// Builds without the debuggable flag return here, so the commands have no effect there.
		if ((editText.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
			return;
		String inputText = editText.getText().toString();
		// 切换HOST
		if ("@kjjd".equalsIgnoreCase(inputText)) {
			// Clearing the field calls afterTextChanged again with empty text, which matches
			// neither command.
			editText.setText("");

			Context context = editText.getContext();
			AlertDialog ad = new AlertDialog.Builder(context).create();
			LinearLayout lay = new LinearLayout(context);
			lay.setOrientation(LinearLayout.VERTICAL);
			// The width scales with AppConfig.scaledDensity, e.g. 400 at density 2 gives 800
			// pixels; the height stays 200 raw pixels.
			lay.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (400 * AppConfig.scaledDensity), 200));

			AutoCompleteTextView host = new AutoCompleteTextView(context);
			host.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (400 * AppConfig.scaledDensity),
					ViewGroup.LayoutParams.WRAP_CONTENT));

			String[] ar = new String[] { "http://h.app.example",
					"http://dev.app.example", "http://203.0.113.10:8393",
					"http://192.168.1.99:8080", "http://192.168.1.5:8080",
					"http://192.168.1.101:8080" };
			host.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_dropdown_item_1line, ar));
			// Pre-filled with the scheme, with the cursor at the end, so only the host part needs
			// typing.
			host.setText("http://");
			host.setSelection(host.getText().length());

			LinearLayout buty = new LinearLayout(context);
			buty.setOrientation(LinearLayout.HORIZONTAL);
			buty.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			Button makesure = new Button(context);
			makesure.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			makesure.setText("确定");
			// Both buttons hold the same dialog, which is created before its content view is set
			// below.
			makesure.setOnClickListener(new ConfirmHostClickListener(host, ad));

			Button cancel = new Button(context);
			cancel.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cancel.setText("取消");
			cancel.setOnClickListener(new DismissClickListener(ad));

			buty.addView(makesure);
			buty.addView(cancel);

			lay.addView(host);
			lay.addView(buty);

			ad.setView(lay);
			// The title shows the current host and AppConfig.sortOrder from before any change.
			ad.setTitle("当前HOST:" + AppConfig.serverUrl + "\n当前渠道:"
					+ AppConfig.sortOrder);
			ad.show();
		} else if ("@greedisgood".equalsIgnoreCase(inputText)) {
			editText.setText("");
			AppConfig.hotelFilterEnabled = true;
			DataFlags.initialized = true;
			ToastUtils
					.makeToast(editText.getContext(),
							"调试开关打开\n协议加密关闭", ToastUtils.durationLong)
					.show();
		}
	}
}
