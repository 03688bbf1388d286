/*
 * Login screen that takes a user name and password, runs a LoginTask on the shared TaskExecutor
 * and waits for a LoginSuccessEvent on the EventBus. The activity registers with the EventBus in
 * onCreate and unregisters in onDestroy, so events reach it only between those two calls.
 * Registration and password recovery are started for a result. When either comes back with
 * credentials, onActivityResult starts a login, and each entry point attaches its own numbered
 * auth callback. An event with loggedIn true saves a "logined" flag in preferences and closes the
 * screen, while going back posts the event with false.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.LoginTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

public class PhoneLoginCommitActivity extends InnBaseActivity implements View.OnClickListener,TaskResultCallback
{
    @InjectView(id = R.id.username_tv)
    EditText usernameView;
    @InjectView(id = R.id.password_tv)
    EditText passwordView;
    @InjectView(id = R.id.register_tv)
    TextView registerView;
    @InjectView(id = R.id.login_tv)
    View loginView;
    @InjectView(id = R.id.btn_super_fp)
    Button forgotPasswordButton;
    
    /**
     * Request codes tell onActivityResult which child screen answered; its switch compares against
     * the literals 1 and 2, so these values and those cases must stay the same.
     */
    public final int registerRequestCode = 1;
    public final int forgotPasswordRequestCode = 2;
    
    @Override
    protected final String getPageName()
    {
        return null;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.setContentView(R.layout.login_activity);
        this.setTitle("登录");
        this.setTitleBarListener(null);
        
        this.loginView.setOnClickListener(this);
        this.registerView.setOnClickListener(this);
        this.forgotPasswordButton.setOnClickListener(this);
        // Coming from the captcha check (AuthPic), the verified phone is the login name.
        if(this.getIntent().getBooleanExtra("AuthPicRight", false))
        {
            this.usernameView.setText(this.getIntent().getStringExtra("phone"));
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.register_tv:
            {
                Intent intent = new Intent(this, UserRegisterActivity.class);
                this.startActivityForResult(intent, this.registerRequestCode);
                break;
            }
            case R.id.login_tv:
            {
                String name = this.usernameView.getText().toString();
                // An empty name shows a toast and breaks out of the switch before the password is
                // read, so only one prompt appears per tap.
                if(TextUtils.isEmpty(name))
                {
                    ToastUtils.makeToast(this, "请输入用户名", ToastUtils.durationShort).show();
                    break;
                }
                
                String password = this.passwordView.getText().toString();
                if(TextUtils.isEmpty(password))
                {
                    ToastUtils.makeToast(this, "请输入密码", ToastUtils.durationShort).show();
                    break;
                }
                
                // A login started by hand gets PhoneLoginAuthCallbackOne; the register and
                // recovery paths below use Two and Three, so each entry point gets its own result
                // handling.
                LoginTask task = new LoginTask(this, name, password);
                task.addResultCallback(new PhoneLoginAuthCallbackOne(this));
                TaskExecutor.getInstance().execute(task);
                
                break;
            }
            case R.id.btn_super_fp:
                Intent intent = new Intent(this, UserRetrievePwActivity.class);
                this.startActivityForResult(intent, this.forgotPasswordRequestCode);
                break;
        }
    }
    
    @Override
    public final void goBack()
    {
        // Posting loggedIn false tells other subscribers that the login was abandoned; this
        // activity's own handler ignores false, so it does not also try to finish.
        super.goBack();
        EventBus.getDefault().post(new LoginSuccessEvent(false));
        ActivityTransition.slideInFromRight(this);
    }
    
    public static final void launch(final Context context)
    {
        Intent intent = new Intent(context, PhoneLoginCommitActivity.class);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }
    
    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception error)
    {
        
    }
    
    /**
     * EventBus calls this on the main thread; only a true loggedIn writes the flag and closes the
     * screen, and any other event leaves the screen open.
     */
    public void onEventMainThread(LoginSuccessEvent event)
    {
        if(event.loggedIn)
        {
            SharedPreferences sp = this.getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("logined", true);
            // commit writes synchronously, so the "logined" flag is stored before finish tears the
            // activity down.
            editor.commit();
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Cancelled child screens and any result code other than RESULT_OK are ignored, and so is
        // a null intent in either case below.
        if(resultCode == RESULT_OK)
        {
            switch(requestCode)
            {
                case 1:
                    if(intent != null)
                    {
                        String username = intent.getStringExtra("username");
                        String password = intent.getStringExtra("password");
                        
                        // A missing user name counts as a failed registration; the password alone
                        // is not enough to fill the form.
                        if(TextUtils.isEmpty(username))
                        {
                            ToastUtils.makeToast(this, "注册异常!~", ToastUtils.durationShort).show();
                            break;
                        }
                        
                        //注册完成，直接登录，根据登录的顺序，为第二个callback
                        this.usernameView.setText(username);
                        // The fields are filled even when the password is empty, so the user can
                        // still log in by hand.
                        this.passwordView.setText(password);
                        // An automatic login starts only when registration also returned a
                        // password.
                        if(!TextUtils.isEmpty(password))
                        {
                            LoginTask task = new LoginTask(this, username, password);
                            task.addResultCallback(new PhoneLoginAuthCallbackTwo(this));
                            TaskExecutor.getInstance().execute(task);
                        }
                    }
                    break;
                case 2:
                    if(intent != null)
                    {
                        String phone = intent.getStringExtra("phone");
                        String password = intent.getStringExtra("password");
                        
                        // Recovery must return both phone and password; if either is empty,
                        // control skips the login and reaches the error toast below.
                        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password))
                        {
                            //登录，根据登录的顺序，为第三个callback
                            LoginTask task = new LoginTask(this, phone, password);
                            task.addResultCallback(new PhoneLoginAuthCallbackThree(this));
                            TaskExecutor.getInstance().execute(task);
                            
                            break;
                        }
                        
                        ToastUtils.makeToast(this, "密码找回异常!~", ToastUtils.durationShort).show();
                    }
                    break;
            }
        }
    }
}
