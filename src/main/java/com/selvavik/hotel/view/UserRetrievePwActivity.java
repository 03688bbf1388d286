/*
 * Runs the password-reset screen, where the user enters a phone number, requests an SMS code, then
 * sets and confirms a new password. Its flow matches the sign-up screen: watchers and initial
 * disabled states in onCreate, a one-second countdown executor started on each accepted send and
 * torn down by stopCountdown, and a check chain that ends in a reset task on the shared
 * TaskExecutor. Unlike sign-up, it stops the countdown in onStop and ignores clicks on disabled
 * views.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.Validator;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UserRetrievePwActivity extends InnBaseActivity implements View.OnClickListener
{
    /**
     * Non-null only while a countdown runs; stopCountdown shuts it down and sets it back to null.
     */
    ScheduledExecutorService countdownExecutor;
    Handler                  handler = new RetrievePwCountdownHandler(this);

    @InjectView(id = R.id.txt_retrieve_phone)
    EditText                 phoneField;

    @InjectView(id = R.id.txt_retrieve_code)
    EditText                 codeField;

    @InjectView(id = R.id.bt_code_send)
    Button                   sendCodeButton;

    @InjectView(id = R.id.txt_retrieve_password)
    EditText                 passwordField;

    @InjectView(id = R.id.txt_retrieve_confirm)
    EditText                 confirmField;

    @InjectView(id = R.id.txt_retrieve_next)
    InnTextView              nextButton;

    /**
     * Set to 60 on every accepted send-code tap.
     */
    int                      countdownSeconds;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_retrievepwd);
        setTitle("找回密码");
        setTitleBarListener(null);
        phoneField.addTextChangedListener(new CodeButtonWatcher(this));
        // 发送验证码按钮初始状态不可用
        if (TextUtils.isEmpty(phoneField.getText().toString().trim()))
        {
            sendCodeButton.setTextColor(getResources().getColor(R.color.normal_textcolor));
            sendCodeButton.setEnabled(false);
        }
        sendCodeButton.setOnClickListener(this);
        // 下一步按钮初始状态不可用
        codeField.addTextChangedListener(new PasswordTextWatcher(this, (byte) 0)); // 验证码为空，则下一步按钮不可用
        if (TextUtils.isEmpty(codeField.getText().toString().trim()))
        {
            nextButton.setTextColor(getResources().getColor(R.color.white_eight));
            nextButton.setEnabled(false);
        }
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Leaving the screen ends the countdown and restores the send button, so no ticks run
        // while the screen is stopped.
        stopCountdown();
    }

    @Override
    public void onClick(final View v)
    {
        // Skips clicks from disabled views, such as the send button while it is greyed out.
        if (!v.isEnabled()) { return; }
        switch (v.getId())
        {
        case R.id.bt_code_send:
        { // 发送验证码
            // Clears the old code first, which also fires the code field's watcher.
            codeField.setText("");
            String phone = phoneField.getText().toString().trim();
            if (TextUtils.isEmpty(phone))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入手机号码~", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isMobilePhone(phone))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入有效手机号码~", Toast.LENGTH_SHORT).show();
            } else
            {
                // Reset to 60; the runnable is then scheduled at once and every second after,
                // whether or not the code request succeeds.
                countdownSeconds = 60;
                RetrievePwCodeTask codeTask = new RetrievePwCodeTask(this, this, "正在请求验证码...", phone);
                codeTask.disableCancel();
                codeTask.addResultCallback(new ValidateCallback(this));
                TaskExecutor.getInstance().execute(codeTask);
                countdownExecutor = Executors.newSingleThreadScheduledExecutor();
                countdownExecutor.scheduleAtFixedRate(new RetrievePwCountdownRunnable(this), 0, 1, TimeUnit.SECONDS);
            }
        }
            break;

        case R.id.txt_retrieve_next:
        { // 下一步
            String phone = phoneField.getText().toString().trim();
            String code = codeField.getText().toString().trim();
            String pwd = passwordField.getText().toString().trim();
            String confirm = confirmField.getText().toString().trim();
            // Checks stop at the first failure with a single toast. The password must be 6 to 10
            // non-whitespace characters, so "abcdef" passes and "pass word" fails.
            if (TextUtils.isEmpty(phone))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入手机号码~", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isMobilePhone(phone))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入有效手机号码~", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(code))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入验证码~", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入密码~", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(confirm))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "再次确认密码~", Toast.LENGTH_SHORT).show();
            } else if (!confirm.equals(pwd))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "两次密码不一致~", Toast.LENGTH_SHORT).show();
            } else if (!confirmField.getText().toString().matches("^[^\\s]{6,10}$"))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "密码格式错误~", Toast.LENGTH_SHORT).show();
            } else
            {
                // By this point confirm equals pwd, so confirm is sent as the new password
                // together with phone and code, and the callback receives the same phone and
                // password.
                RetrievePwSubmitTask task = new RetrievePwSubmitTask(this, this, phone, code, confirm);
                task.addResultCallback(new PasswordResetCallback(this, phone, confirm));
                TaskExecutor.getInstance().execute(task);
            }
        }
            break;
        }
    }

    final void stopCountdown()
    {
        // The null check makes a call with no countdown running, for example from onStop, leave
        // the button untouched.
        if (countdownExecutor != null)
        {
            countdownExecutor.shutdown();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            sendCodeButton.setText(getString(R.string.send_validCode));
        }
        countdownExecutor = null;
    }

    @Override
    protected final String getPageName()
    {
        return null;
    }
}
