/*
 * Lets the user change the password. The phone and card number arrive as intent extras. The commit
 * button checks both fields before sending PasswordChangeTask, whose reply goes to
 * PasswordChangeCallback together with the new password.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

/**
 * 用户密码修改页面
 */
public class UserPasswordActivity extends InnActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText oldPasswordEdit, newPasswordEdit;
    private InnTextView commitButton;
    private String phone,cardno;

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_user_password);
        // getStringExtra gives null for a missing extra; both values are passed to the task as
        // they are.
        phone=getIntent().getStringExtra("phone");
        cardno=getIntent().getStringExtra("cardno");
        titleBar = (TitleBar)findViewById(R.id.userpassword_title);
        titleBar.setCenterText((CharSequence)"修改密码");
        titleBar.setLeftClickListener(new PasswordClickListener(this));
        oldPasswordEdit = ((EditText)findViewById(R.id.txt_old_password));
        newPasswordEdit = ((EditText)findViewById(R.id.txt_new_password));
        commitButton = ((InnTextView)findViewById(R.id.txt_password_commit));
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.txt_password_commit) {
            String oldPassword = this.oldPasswordEdit.getText().toString().trim();
            String newPassword = this.newPasswordEdit.getText().toString().trim();
            // Emptiness is tested on the trimmed text, so input made only of spaces counts as
            // empty.
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入原密码~", ToastUtils.durationShort).show();
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                ToastUtils.makeToast(InnmallApp.getInstance(), "输入新密码~", ToastUtils.durationShort).show();
                return;
            }
            // The format check runs on the untrimmed text, while the trimmed value is sent. The
            // password must be 6 to 10 characters with no whitespace: "abc123" passes, "abc12"
            // fails, and " abc123" fails because of its leading space, even though trim would
            // remove it.
            if (!this.newPasswordEdit.getText().toString().matches("^[^\\s]{6,10}$")) {
                ToastUtils.makeToast(InnmallApp.getInstance(), "新密码格式错误~", ToastUtils.durationShort).show();
                return;
            }
            String phone = this.phone;
            String cardno = this.cardno;
            PasswordChangeTask localPasswordCommitTask = new PasswordChangeTask(this, this, phone,cardno, oldPassword, newPassword);
            localPasswordCommitTask.addResultCallback(new PasswordChangeCallback(this, newPassword));
            TaskExecutor.getInstance();
            TaskExecutor.execute(localPasswordCommitTask);
        }
    }
}
