/*
 * Amount-entry dialog. show3 is the only way to create it, since the constructor is private.
 * onCreate inflates the layout, injects the annotated views and wires the clicks, then asks for
 * the keyboard through ShowKeyboardRunnable. Confirm checks the text and hands it to the
 * PayCallback; cancel and the background only dismiss.
 */
package com.selvavik.hotel.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

/**
 * 金额输入对话框
 * 
 */
public final class PayHelper extends Dialog implements View.OnClickListener {
	PayCallback listener;

	/** 背景，点击关闭对话框 */
	@InjectView(id = R.id.backbg)
	View backView;

	/** 取消按钮 */
	@InjectView(id = R.id.cancel_tv)
	TextView cancelView;

	/** 确认按钮 */
	@InjectView(id = R.id.confirm_tv)
	TextView confirmView;

	/** 金额输入框 */
	@InjectView(id = R.id.money_et)
	EditText moneyEdit;

	private PayHelper(Context context, PayCallback listener) {
		super(context, R.style.topShowDialog);
		this.listener = listener;
	}

	/**
	 * 显示金额输入对话框
	 * 
	 * @param context
	 * @param listener
	 *            输入完成回调
	 */
	public static void show3(Context context, PayCallback listener) {
		PayHelper dialog = new PayHelper(context, listener);
		dialog.show();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.inputmoney_dialog);

		// 注入View
		ViewInjector.inject(this, this, 0);

		// 设置监听
		backView.setOnClickListener(new DialogDismissListener(this));
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		// Runs about 100 ms later on the UI thread, after show has returned.
		moneyEdit.postDelayed(new ShowKeyboardRunnable(this), 100);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			this.dismiss();
			break;
		case R.id.confirm_tv:
			String amount = moneyEdit.getText().toString();
			if (TextUtils.isEmpty(amount)) {
				ToastUtils.showToast(getContext(), "请输入金额~");
				break;
			}
			// Text that fails to parse leaves the value at 0, so the check below rejects "abc"
			// just as it rejects "0.005"; "12.5" passes.
			float amountValue = 0;
			try {
				amountValue = Float.parseFloat(amount);
			} catch (Exception e) {
				// ignore
			}
			// 金额<0.01元
			if (amountValue < 0.01f) {
				ToastUtils.showToast(getContext(), "请输入正确的金额~");
				break;
			}
			// 回调输入的金额
			if (listener != null) {
				// The original text is passed on, not the parsed float, so "12.50" arrives
				// unchanged.
				listener.onInput(amount);
			}
			this.dismiss();
			break;
		}
	}
}
