/*
 * Handles the upgrade button. It starts DownloadApkService with the version bean and closes the
 * dialog; for a forced update it also stops location and broadcasts an exit action.
 */
package com.selvavik.hotel.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class UpgradeClickListener extends DialogChoiceListener {
    final UpdateChecker checker;
    final CheckVersionBean bean;
    final CustomAlertDialog dialog;
    final int forceFlag;

    UpgradeClickListener(final UpdateChecker checker, final CheckVersionBean bean,
                         final CustomAlertDialog dialog, final int forceFlag) {
        this.checker = checker;
        this.bean = bean;
        this.dialog = dialog;
        this.forceFlag = forceFlag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(InnmallApp.getInstance(), DownloadApkService.class);
        intent.putExtra("bean", this.bean);
        InnmallApp.getInstance().startService(intent);
        // Cancels the dialog captured at construction, not the one passed to onClick.
        this.dialog.cancel();
        // Only forceFlag 1 exits; otherwise the download runs while the app keeps going.
        if (this.forceFlag == 1) {
            InnmallApp app = InnmallApp.getInstance();
            app.locationService.stopLocating();
            app.sendBroadcast(new Intent("com.selvavik.hotel.view.HotelApp.exit"));
        }
    }
}
