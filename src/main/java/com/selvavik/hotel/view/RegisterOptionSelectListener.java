/*
 * Applies an ID type picked from a dialog list. It closes the dialog, stores the position as the
 * selected index, shows the matching name, and clears and enables the ID number field.
 */
package com.selvavik.hotel.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class RegisterOptionSelectListener implements AdapterView.OnItemClickListener
{
	RegisterOptionSelectListener(UserRegisterActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		dialog.dismiss();
		
		activity.idCardTypeIndex = position;
		activity.idCardTypeView.setText(activity.idCardTypeNames[position]);
		activity.idCardField.setEnabled(true);
		activity.idCardField.setText("");
	}

	final Dialog dialog;
	final UserRegisterActivity activity;
}
