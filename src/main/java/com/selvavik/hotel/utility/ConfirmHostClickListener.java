/*
 * Handles the confirm button of the host dialog. It stores the typed URL in the shared
 * AppConfig.serverUrl, shows it in a toast, clears the stored token, starts an AuthDeviceTask
 * against the new host and closes the dialog.
 */
package com.selvavik.hotel.utility;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.task.AuthDeviceTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;

final class ConfirmHostClickListener implements View.OnClickListener {

	final AutoCompleteTextView serverUrl;
	final AlertDialog hostDialog;

	ConfirmHostClickListener(AutoCompleteTextView serverUrl,
			AlertDialog hostDialog) {
		this.serverUrl = serverUrl;
		this.hostDialog = hostDialog;
	}

	@Override
	public void onClick(View v) {
		// The text is read at click time, so a URL picked from the drop-down is used.
		AppConfig.serverUrl = serverUrl.getText().toString();
		Toast.makeText(InnmallApp.getInstance(), "host changed:" + AppConfig.serverUrl, Toast.LENGTH_LONG).show();
		// setToken ignores an empty token, so the old one is dropped directly before re-authorising.
		AppConfig.token = "";
		TaskExecutor.getInstance();
		TaskExecutor.execute(new AuthDeviceTask(InnmallApp.getInstance()));
		hostDialog.dismiss();
	}
}
