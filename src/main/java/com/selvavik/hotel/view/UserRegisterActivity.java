/*
 * Runs the member sign-up screen, where the user enters a phone number, requests an SMS
 * verification code, fills in password, ID document, name, sex and email, and submits. onCreate
 * wires the text watchers and click handlers and starts both action buttons disabled while their
 * inputs are empty. Tapping send-code checks the phone, runs a code-request task on the shared
 * TaskExecutor and starts a one-second scheduled countdown, which stopCountdown ends before
 * restoring the button. The ID type picker is a bottom-sheet dialog whose row index selects from
 * parallel name and code arrays. The register tap checks every field in a fixed order, then builds
 * a RegisterInfo and runs the registration task.
 */
package com.selvavik.hotel.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.selvavik.hotel.model.RegisterInfo;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.Validator;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UserRegisterActivity extends InnBaseActivity implements View.OnClickListener
{
    /**
     * Non-null only while a countdown is scheduled; stopCountdown shuts it down and clears it, so
     * the next send creates a fresh executor.
     */
    ScheduledExecutorService countdownExecutor;
    Handler                  handler           = new ValidCodeCountdownHandler(this);
    /**
     * Index of the chosen ID type into both idCardTypeNames and idCardTypeCodes. The value -1
     * means nothing is chosen yet, and the register check rejects that before the index is used.
     */
    int                      idCardTypeIndex   = -1;
    /**
     * Reset to 60 on every accepted send-code tap, before the countdown task is scheduled.
     */
    int                      countdownSeconds;
    /**
     * Labels shown in the ID type picker; position i here pairs with idCardTypeCodes[i].
     */
    String[]                 idCardTypeNames   = { "身份证", "台胞往来通行证", "港澳通行证", "普通护照" };

    /**
     * Codes sent as the ID type, aligned by index with idCardTypeNames, so picking the second
     * label sends "16".
     */
    private String[]         idCardTypeCodes   = { "01", "16", "24", "14" };

    @InjectView(id = R.id.txt_register_phone)
    EditText                 phoneField;

    @InjectView(id = R.id.txt_register_code)
    EditText                 codeField;

    @InjectView(id = R.id.bt_code_send)
    Button                   sendCodeButton;

    @InjectView(id = R.id.txt_register_password)
    EditText                 passwordField;

    @InjectView(id = R.id.txt_register_confirm)
    EditText                 confirmField;

    @InjectView(id = R.id.txt_register_idcardtype)
    InnTextView              idCardTypeView;

    @InjectView(id = R.id.txt_register_idcard)
    EditText                 idCardField;

    @InjectView(id = R.id.txt_register_name)
    EditText                 nameField;

    @InjectView(id = R.id.txt_register_email)
    EditText                 emailField;

    @InjectView(id = R.id.radio_male)
    RadioButton              radioMale;

    @InjectView(id = R.id.radio_female)
    RadioButton              radioFemale;

    @InjectView(id = R.id.txt_user_register)
    InnTextView              registerButton;

    // 停止倒计时并恢复发送验证码按钮
    final void stopCountdown()
    {
        // The null check makes a call with no countdown running leave the button untouched.
        if (countdownExecutor != null)
        {
            // Shutdown stops further periodic ticks of the countdown task; the button is then
            // re-enabled with its normal colour and label.
            countdownExecutor.shutdown();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.white));
            sendCodeButton.setText(getString(R.string.send_validCode));
        }
        countdownExecutor = null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册会员");
        setTitleBarListener(null);
        phoneField.addTextChangedListener(new ValidCodeInputWatcher(this));

        // This sets the initial state only: with an empty phone the send button starts greyed and
        // disabled.
        if (TextUtils.isEmpty(phoneField.getText().toString().trim()))
        {
            sendCodeButton.setTextColor(getResources().getColor(R.color.normal_textcolor));
            sendCodeButton.setEnabled(false);
        }
        sendCodeButton.setOnClickListener(this);

        codeField.addTextChangedListener(new RegisterInputWatcher(this, (byte) 0)); // 验证码为空，则注册按钮不可用
        if (TextUtils.isEmpty(codeField.getText().toString().trim()))
        {
            registerButton.setTextColor(getResources().getColor(R.color.white_eight));
            registerButton.setEnabled(false);
        }

        // The ID number field starts non-editable.
        idCardField.setEnabled(false);

        idCardTypeView.setOnClickListener(this);

        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
        case R.id.txt_register_idcardtype:// 证件类型下拉列表 Dialog
            // Builds a bottom sheet half the display height and the full display width, anchored
            // to the bottom with the background dimmed to 0.6. For example, on a 1920-pixel-tall
            // display it is 960 pixels high.
            final Dialog dialog = new Dialog(this, R.style.DialogSheet);
            final Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = (int) (display.getHeight() * 0.5);
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.dimAmount = 0.6f;
            LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_card_dialog, null);

            ListView listview = (ListView) layout.findViewById(R.id.listview);
            // Rows show idCardTypeNames in order, so a row position equals the index into
            // idCardTypeCodes.
            listview.setAdapter(new ArrayAdapter<String>(this, R.layout.card_item, R.id.card_type, idCardTypeNames));
            listview.setOnItemClickListener(new RegisterOptionSelectListener(this, dialog));

            // Applies the size, gravity and dim values set on lp above to the dialog window.
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
            // Makes the inflated root at least as wide as the display so the content fills the
            // full-width window.
            layout.setMinimumWidth(display.getWidth());
            dialog.setContentView(layout);
            dialog.show();
            break;

        case R.id.bt_code_send:
        { // 发送验证码
            // Clearing the code also fires the code field's watcher registered in onCreate, before
            // the new request is sent.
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
                // The runnable is scheduled at once (delay 0) and then every second, whether or
                // not the request task succeeds.
                countdownSeconds = 60;
                RegisterCodeTask task1 = new RegisterCodeTask(this, this, "正在请求验证码...", phone);
                task1.disableCancel();
                task1.addResultCallback(new RegisterCallback(this));
                TaskExecutor.getInstance().execute(task1);
                // A new single-thread scheduler is created per accepted tap; this reference is
                // what stopCountdown later shuts down.
                countdownExecutor = Executors.newSingleThreadScheduledExecutor();
                countdownExecutor.scheduleAtFixedRate(new RegisterCountdownRunnable(this), 0, 1, TimeUnit.SECONDS);
            }
        }
            break;

        case R.id.txt_user_register:
        { // 注册
            String phone = phoneField.getText().toString().trim();
            String code = codeField.getText().toString().trim();
            String pwd = passwordField.getText().toString().trim();
            String confirm = confirmField.getText().toString().trim();
            String idCard = idCardField.getText().toString().trim();
            String name = nameField.getText().toString().trim();
            String email = emailField.getText().toString().trim();

            // Checks run in this order and stop at the first failure with a single toast; a
            // request is sent only when all of them pass.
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
            } else if (idCardTypeIndex < 0)
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "请选择证件类型~", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(idCard))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入证件号码~", Toast.LENGTH_SHORT).show();
            } else if (!idCard.matches("(\\d{15}$)|(\\d{17}([0-9]|[xX])$)") && idCardTypeIndex == 0)
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "身份证格式错误~", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isCertificateNumber(idCard) && idCardTypeIndex == 1)
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "台胞证格式错误~", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isCertificateNumber(idCard) && idCardTypeIndex == 2)
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "港澳通行证格式错误~", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isCertificateNumber(idCard) && idCardTypeIndex == 3)
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "护照格式错误~", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(name))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入姓名~", Toast.LENGTH_SHORT).show();
            } else if (!name.matches("^[\u4E00-\u9FA5]+$"))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "姓名输入不能使用字母或数字", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(email))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入邮箱地址~", Toast.LENGTH_SHORT).show();
            } else if (!Validator.isEmail(email))
            {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入有效邮箱~", Toast.LENGTH_SHORT).show();
            } else
            {

                RegisterInfo holder = new RegisterInfo();
                holder.setPhone(phone);
                holder.setPassword(pwd);
                holder.setName(name);
                // Maps the picked label index to its code.
                holder.setIdCardType(idCardTypeCodes[idCardTypeIndex]);
                holder.setIdCard(idCard);
                holder.setEmail(email);
                holder.setValidCode(code);

                // Sex is "1" for male and "2" for female, and it is left unset when neither radio
                // button is checked.
                if (radioMale.isChecked())
                {
                    holder.setSex("1");
                } else if (radioFemale.isChecked())
                {
                    holder.setSex("2");
                }
                RegisterRequestTask task = new RegisterRequestTask(this, this, holder);
                task.addResultCallback(new RegisterResultCallback(this));
                TaskExecutor.getInstance().execute(task);
            }
        }
            break;
        }
    }

    @Override
    protected final String getPageName()
    {
        return null;
    }
}
