/*
 * Asks the user to type the code shown in a remote captcha image, then submits it with the phone
 * number through a login task. onCreate reads the phone number from the intent and keeps the
 * commit button disabled while the code field is empty. It then requests the first image.
 * AuthCodeTextWatcher watches the field, and VerifyPhoneCallback receives the login result.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selvavik.hotel.task.AuthPicTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.UserLoginTask;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.widget.InnEditText;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

public class AuthPic extends InnActivity implements View.OnClickListener {

    TitleBar titleBar;
    InnEditText codeEdit;
    RemoteImageView captchaImage;
    Button commitButton;
    ProgressBar progressBar;

    String phoneNum;
    boolean updatePhone;
    Handler handler = new AuthPicHandler(this);

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        phoneNum = startIntent.getStringExtra("phoneNum");
        // The intent key is spelled "UpDatePhone" and defaults to false when absent.
        updatePhone = startIntent.getBooleanExtra("UpDatePhone", false);
        setContentView(R.layout.activity_auth_pic);
        titleBar = (TitleBar) findViewById(R.id.authpic_title);
        codeEdit = (InnEditText) findViewById(R.id.code_et);
        captchaImage = (RemoteImageView) findViewById(R.id.auth_pic);
        commitButton = (Button) findViewById(R.id.commit);
        progressBar = (ProgressBar) findViewById(R.id.auth_progress);
        titleBar.setCenterText((CharSequence) "");
        titleBar.showLeftView();
        titleBar.setLeftClickListener(new AuthPicRefreshClickListener(this));
        // When the field is empty at creation, the button starts disabled with the no-text
        // background.
        if(TextUtils.isEmpty(codeEdit.getText())){
        	commitButton.setEnabled(false);
            commitButton.setBackgroundResource(R.drawable.yellow_btn_selector_notext);
        }
        codeEdit.addTextChangedListener(new AuthCodeTextWatcher(this));
        commitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(new AuthPicShowClickListener(this));
        requestCaptcha();
    }

    /**
     * Runs without a dialog, with AuthPicUrlCallback added as a background callback of the task.
     * It is package-visible so other classes here can ask for a new image.
     */
    final void requestCaptcha() {
        AuthPicTask task = new AuthPicTask(this);
        task.setShowDialog(false);
        task.addBackgroundCallback(new AuthPicUrlCallback(this));
        TaskExecutor.getInstance();
        TaskExecutor.execute(task);
    }

    @Override
    public void onClick(View v) {
        String text = "\u6b63\u5728\u8bf7\u6c42\u53d1\u9001\u9a8c\u8bc1\u7801...";
        UserLoginTask task = new UserLoginTask(this, text, phoneNum, codeEdit
                .getText().toString().trim());
        task.disableCancel();
        task.addResultCallback(new VerifyPhoneCallback(this));
        TaskExecutor.getInstance();
        TaskExecutor.execute(task);
    }

    @Override
    public final void goBack() {
        super.goBack();
        ActivityTransition.slideInFromRight(this);
    }

}
