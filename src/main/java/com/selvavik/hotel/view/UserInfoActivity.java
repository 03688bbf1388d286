/*
 * Shows and edits the logged-in user's profile. The VIP type and points are read-only, while name,
 * phone and email are submitted through UpdateUserInfoTask. A title-bar button logs the user out
 * after a confirmation dialog. onCreate fills the form from the user cached in UserPrefs, or loads
 * it from the server when the "isGoToUserInfo" extra asks for that. The original* fields hold the
 * values shown at load time and the new* fields the values being submitted. onResult copies the
 * new values into the shared currentUser and UserPrefs, and starts the captcha flow when the phone
 * changed. WxAuthEvent is handled by exchanging the WeChat code through TokenLoginTask.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.task.TokenLoginTask;
import com.selvavik.hotel.task.UserInfoTask;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.view.wxapi.WxAuthEvent;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

/**
 * 用户个人信息页面
 */
public class UserInfoActivity extends InnActivity implements View.OnClickListener, TaskResultCallback {

    /**
     * Shared user record. It is reloaded from UserPrefs on each onCreate and saved back after a
     * successful update.
     */
    static User currentUser;
    boolean goToUserInfo;
    private TitleBar titleBar;
    // 头部用户资料相关控件
    private TextView userTypeText, roomPointText;
    EditText nameEdit, phoneEdit, idCardEdit, emailEdit;
    private View passwordLayout;
    private TextView passwordText;
    private InnTextView commitButton;
    String newIdCard, newName, newPhone, newEmail;
    String originalName, originalPhone, originalIdCard, originalEmail;
    /**
     * onCreate skips loadUserInfo when this flag is set.
     */
    boolean logoutRequested;
    public final int requestCode = 273;

    /**
     * Forwards to the private fillUserInfo so code outside the class can refill the form.
     */
    static void showUserInfo(UserInfoActivity activity, User user) {
        activity.fillUserInfo(user);
    }

    // 提交修改后的姓名、手机号和邮箱
    static void commitUserInfo(UserInfoActivity activity) {
        UpdateUserInfoTask updateTask = new UpdateUserInfoTask(activity, activity, activity.newName, activity.newPhone, activity.newEmail);
        updateTask.addResultCallback(activity);
        TaskExecutor.getInstance();
        TaskExecutor.execute(updateTask);
    }

    /**
     * Sets the flag and returns true in every case.
     */
    static boolean markLogoutRequested(UserInfoActivity activity) {
        activity.logoutRequested = true;
        return true;
    }

    /**
     * Sends the logout request with a "logging out" progress message and logs the cancellation
     * event; LogoutCallback handles the reply.
     */
    static void logout(UserInfoActivity activity) {
        UserInfoFetchTask logoutTask = new UserInfoFetchTask(activity, activity, "正在退出~");
        // The callback is added before execute, so a fast reply cannot miss it.
        logoutTask.addResultCallback(new LogoutCallback(activity));
        TaskExecutor.getInstance();
        TaskExecutor.execute(logoutTask);
        AnalyticsLogger.logPage("", "");
        AnalyticsLogger.logEvent("profile_Cancellation");
    }

    @Override
    protected final String getPageName() {
        return "profile";
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_user_info);
        EventBus.getDefault().register(this);
        currentUser = UserPrefs.loadUser();
        goToUserInfo = getIntent().getBooleanExtra("isGoToUserInfo", false);
        Logger.debug("onCreate", currentUser.getPhone());
        titleBar = (TitleBar) findViewById(R.id.userinfo_title);
        titleBar.setCenterText((CharSequence) "个人资料");
        titleBar.setLeftClickListener(new UserInfoClickListener(this));
        TextView localTextView = new TextView(this);
        localTextView.setFocusable(true);
        localTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
        localTextView.setTextColor(Color.WHITE);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        localTextView.setText("退出");
        titleBar.addRightView(localTextView);
        localTextView.setOnClickListener(this);
        userTypeText = ((TextView) findViewById(R.id.txt_user_type));
        roomPointText = ((TextView) findViewById(R.id.txt_user_roompoint));
        nameEdit = ((EditText) findViewById(R.id.txt_user_name));
        phoneEdit = ((EditText) findViewById(R.id.txt_user_phone));
        idCardEdit = ((EditText) findViewById(R.id.txt_user_idcard));
        emailEdit = ((EditText) findViewById(R.id.txt_user_email));
        passwordLayout = findViewById(R.id.ld_user_password);
        passwordText = (TextView) findViewById(R.id.txt_user_password);
        commitButton = ((InnTextView) findViewById(R.id.txt_user_commit));
        User localUser = currentUser;
        // The cached user fills the form directly unless the caller asked for a fresh load; a
        // fresh load reports to UserInfoLoadCallback.
        if ((localUser != null)
                && (!this.goToUserInfo)) {
            fillUserInfo(localUser);
        } else if (!this.logoutRequested) {
            loadUserInfo();
        }
        passwordLayout.setOnClickListener(new PasswordEditClickListener(this));
        // The original values are passed now, so each watcher keeps what they hold at this moment:
        // the cached values when fillUserInfo ran above, otherwise null.
        nameEdit.addTextChangedListener(new PasswordMatchWatcher(this, nameEdit, originalName, (byte) 0));
        phoneEdit.addTextChangedListener(new PasswordMatchWatcher(this, phoneEdit, originalPhone, (byte) 0));
        emailEdit.addTextChangedListener(new PasswordMatchWatcher(this, emailEdit, originalEmail, (byte) 0));
        // All four edit boxes start with the tag true; idCardEdit gets no watcher.
        idCardEdit.setTag(true);
        nameEdit.setTag(true);
        phoneEdit.setTag(true);
        emailEdit.setTag(true);
        commitButton.setOnClickListener(new UserInfoSaveClickListener(this));
    }

    /**
     * Any click on this listener opens the logout confirmation. Within this class, only the
     * title-bar "退出" text registers it.
     */
    @Override
    public void onClick(View paramView) {
        CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this);
        localCustomAlertDialog.setTitle("退出登录");
        localCustomAlertDialog.setContent("您确认退出登录吗？");
        localCustomAlertDialog.setNegativeButton("取消", new DialogDismissListener(this));
        localCustomAlertDialog.setPositiveButton("确认", new DialogConfirmListener(this));
        localCustomAlertDialog.show();
    }

    /**
     * Handles UpdateUserInfoTask's reply. Stat 1 copies the four new values into currentUser and
     * saves them. Any other stat toasts the server's message, and a null reply toasts a generic
     * server error. Each outcome logs a matching success or failure event.
     */
    @Override
    public final void onResult(Object paramObject, DialogAsyncTask paramDialogAsyncTask, Exception paramException) {
        BaseModel localBaseModel = (BaseModel) paramObject;
        if (localBaseModel != null) {
            if (localBaseModel.getStat() == 1) {
                ToastUtils.makeToast(InnmallApp.getInstance(), "恭喜,修改成功!", ToastUtils.durationShort).show();
                AnalyticsLogger.logPage("", "");
                AnalyticsLogger.logEvent("profile_Modifysuccess");
                currentUser.setName(this.newName);
                currentUser.setIdcard(this.newIdCard);
                currentUser.setPhone(this.newPhone);
                currentUser.setEmail(this.newEmail);
                UserPrefs.saveUser(currentUser);
                // The phone is the login name, so a changed phone is checked with a captcha and
                // then logged in again (AuthPic, then PhoneLoginCommitActivity).
                if (!TextUtils.equals(this.newPhone, this.originalPhone)) {
                    Intent intent = new Intent(this, AuthPic.class);
                    intent.putExtra("phoneNum", this.newPhone);
                    intent.putExtra("UpDatePhone", true);
                    startActivity(intent);
                }
                // The profile screen closes after every successful save, also when AuthPic was
                // started just above.
                goBack();
                return;
            }
            ToastUtils.makeToast(InnmallApp.getInstance(), localBaseModel.getMsg(), ToastUtils.durationShort).show();
            AnalyticsLogger.logPage("", "");
            AnalyticsLogger.logEvent("profile_Modifyfailure");
            return;
        }
        ToastUtils.makeToast(InnmallApp.getInstance(), "服务器出了点小错,请重试~", ToastUtils.durationShort).show();
        AnalyticsLogger.logPage("", "");
        AnalyticsLogger.logEvent("profile_Modifyfailure");
    }

    final void loadUserInfo() {
        UserInfoTask localUserInfoTask = new UserInfoTask(this);
        localUserInfoTask.addResultCallback(new UserInfoLoadCallback(this));
        TaskExecutor.getInstance();
        TaskExecutor.execute(localUserInfoTask);
    }

    /**
     * Stores the loaded values as the originals and shows them. An empty name or ID becomes "",
     * while phone and email are kept as given. Phone and ID are displayed masked, so the visible
     * phone text is not originalPhone. Empty points show "0".
     */
    private void fillUserInfo(User paramUserInfoModel) {
        userTypeText.setText(paramUserInfoModel.getVipName());
        TextView roomPointText = this.roomPointText;
        if (TextUtils.isEmpty(paramUserInfoModel.getPointTotal())) {
            roomPointText.setText("0");
        } else {
            roomPointText.setText(paramUserInfoModel.getPointTotal());
        }
        originalName = TextUtils.isEmpty(paramUserInfoModel.getName()) ? "" : paramUserInfoModel.getName();
        originalIdCard = TextUtils.isEmpty(paramUserInfoModel.getIdcard()) ? "" : paramUserInfoModel.getIdcard();
        originalPhone = paramUserInfoModel.getPhone();
        originalEmail = paramUserInfoModel.getEmail();
        nameEdit.setText(this.originalName);
        phoneEdit.setText(GeneralUtil.maskPhoneNumber(this.originalPhone));
        idCardEdit.setText(GeneralUtil.maskIdNumber(this.originalIdCard));
        emailEdit.setText(this.originalEmail);
    }

    /**
     * Persists the WeChat login: TokenLoginTask has stored the token, this marks the account as
     * logged in, as the phone login does.
     */
    final void saveToken() {
        SharedPreferences.Editor editor = getSharedPreferences("su_shared_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("logined", true);
        editor.commit();
    }

    /**
     * Only an event with a non-empty code starts the token login. The task shows no dialog, cannot
     * be cancelled, and hands both this activity and the event to UserAuthCallback.
     */
    public void onEventMainThread(WxAuthEvent paramWxAuthEvent) {
        if ((paramWxAuthEvent != null) && (!TextUtils.isEmpty(paramWxAuthEvent.code))) {
            TokenLoginTask localTokenLoginTask = new TokenLoginTask(this, paramWxAuthEvent.code);
            localTokenLoginTask.setShowDialog(false);
            localTokenLoginTask.disableCancel();
            localTokenLoginTask.addResultCallback(new UserAuthCallback(this, paramWxAuthEvent));
            TaskExecutor.getInstance();
            TaskExecutor.execute(localTokenLoginTask);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void goBack() {
        super.goBack();
        // The slide transition is applied after the base class has gone back.
        ActivityTransition.slideInFromRight(this);
    }

    /**
     * Opened from the user-center header when the user is logged in.
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
        ActivityTransition.slideInFromLeftIfActivity(context);
    }
}
