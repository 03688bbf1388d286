/*
 * Starts a version check in its constructor. It holds the state that UpdateCallback,
 * DismissListener and UpgradeClickListener share: the context, the current dialog, and the
 * showToast and dismissed flags.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.widget.CustomAlertDialog;

public final class UpdateChecker {
    boolean dismissed;
    boolean showLoading;
    boolean showToast;
    Context context;
    CustomAlertDialog dialog;

    public UpdateChecker(final Context context, boolean showLoading, boolean showToast) {
        dismissed = false;
        this.context = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
        final FetchUpdateTask task = new FetchUpdateTask(context, "获取更新中...");
        // showLoading decides whether the fetch task shows its loading dialog.
        task.showDialog = this.showLoading;
        TaskExecutor.getInstance();
        TaskExecutor.execute(task);
        task.addResultCallback(new UpdateCallback(this));
    }

    //设置升级对话框的标题和更新按钮
    final void setupDialog(final CustomAlertDialog dialog, final int forceFlag, final CheckVersionBean bean) {
        dialog.setTitle("软件升级");
        // The listener keeps the bean, dialog and forceFlag, so a click can start the download
        // and, for a forced update, exit the app.
        dialog.setPositiveButton("马上更新", new UpgradeClickListener(this,
                bean, dialog, forceFlag));
    }
}
