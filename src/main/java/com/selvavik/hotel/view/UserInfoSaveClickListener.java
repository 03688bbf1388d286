/*
 * Validates the edited user fields and then leaves the screen, shows a prompt, or commits the
 * changes. The trimmed texts are first copied into the activity's new* fields. If the name, phone
 * and email views are all tagged true, the screen just goes back. Otherwise empty fields are
 * reported in the order name, phone, email. Masked phone and ID values are then mapped back to the
 * stored ones, and only changed values are format-checked before commitUserInfo runs.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selvavik.hotel.utility.Validator;
import com.selvavik.hotel.widget.ToastUtils;

final class UserInfoSaveClickListener implements View.OnClickListener
{
	UserInfoSaveClickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.newIdCard = activity.idCardEdit.getText().toString().trim();
		activity.newName = activity.nameEdit.getText().toString().trim();
		activity.newPhone = activity.phoneEdit.getText().toString().trim();
		activity.newEmail = activity.emailEdit.getText().toString().trim();
		// Each tag must be present and true; a missing tag fails this test.
		if (activity.nameEdit.getTag() != null && (Boolean)activity.nameEdit.getTag()
		        && activity.phoneEdit.getTag() != null && (Boolean)activity.phoneEdit.getTag()
		        && activity.emailEdit.getTag() != null && (Boolean)activity.emailEdit.getTag())
		{
			activity.goBack();
		}
		else if (TextUtils.isEmpty(activity.newName))
		{			
			ToastUtils.makeToast(InnmallApp.getInstance(), "输入姓名~", Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(activity.newPhone))
		{
			ToastUtils.makeToast(InnmallApp.getInstance(), "输入手机号码~", Toast.LENGTH_SHORT).show();
		}
		else if (TextUtils.isEmpty(activity.newEmail))
		{
			ToastUtils.makeToast(InnmallApp.getInstance(), "输入邮箱地址~", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// a masked value that still matches the stored one is replaced by the stored value
			if (!TextUtils.isEmpty(activity.newPhone) && activity.newPhone.contains("*") && activity.newPhone.length() == activity.originalPhone.length())
			{
				// For example, originalPhone 12345678901 and input 123****8901 split into 123 and
				// 8901, so the stored phone is used.
				String[] str = activity.newPhone.split("\\*");
				if (str.length > 0 && activity.originalPhone.contains(str[0]) && str[str.length - 1].equals(activity.originalPhone.substring(activity.originalPhone.length() - 4, activity.originalPhone.length())))
            		activity.newPhone = activity.originalPhone;
			}
			
			if (!TextUtils.isEmpty(activity.newIdCard) && activity.newIdCard.contains("*"))
			{
				// The ID number has no length check; only its last character must match the stored
				// one's. For example, 12****X matches a stored number that contains 12 and ends in
				// X.
				String[] str = activity.newIdCard.split("\\*");
				if (str.length > 0 && activity.originalIdCard.contains(str[0]) && str[str.length - 1].equals(activity.originalIdCard.charAt(activity.originalIdCard.length() - 1) + ""))
            		activity.newIdCard = activity.originalIdCard;
			}
			
			if (!TextUtils.equals(activity.newName, activity.originalName) && !activity.newName.matches("^[\u4e00-\u9fa5]+$"))
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), "姓名不能使用字母或数字~", Toast.LENGTH_SHORT).show();
			}
			else if(!TextUtils.equals(activity.newPhone, activity.originalPhone) && !Validator.isMobilePhone(activity.newPhone))
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), "输入有效手机号码~", Toast.LENGTH_SHORT).show();
			}
			else if(!TextUtils.equals(activity.newEmail, activity.originalEmail) && !Validator.isEmail(activity.newEmail))
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), "输入有效邮箱~", Toast.LENGTH_SHORT).show();
			}
			else
			{
			    UserInfoActivity.commitUserInfo(activity);
			}
		}
	}

	final UserInfoActivity activity;
}
