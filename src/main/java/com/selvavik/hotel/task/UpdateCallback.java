/*
 * Handles the version check started by UpdateChecker. On a failed reply it may toast an error.
 * When an update applies it builds the upgrade dialog. Otherwise it may toast that the app is
 * current. It reads the checker's context, showToast and dismissed fields and writes its dialog.
 */
package com.selvavik.hotel.task;

import android.widget.Toast;

import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.ToastUtils;

final class UpdateCallback implements TaskResultCallback {
    final UpdateChecker checker;

    UpdateCallback(final UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onResult(final Object data, DialogAsyncTask task, final Exception err) {
        final CheckVersionBean bean = (CheckVersionBean) data;
        // A failed reply is a null bean or any stat other than 1; with showToast off such a reply
        // is dropped silently.
        if (bean == null || bean.getStat() != 1) {
            if (this.checker.showToast) {
                // No exception when the reply came back without success: the server's msg is shown
                // then (showToast falls back to a retry text when there is none).
                final String message = err != null ? err.getMessage() : bean != null ? bean.getMsg() : null;
                ToastUtils.showToast(this.checker.context, message);
            }
            return;
        }
        // A dialog is shown when compareVersion of server_version against client_version is
        // positive, or when the checker's dismissed flag is set.
        if (GeneralUtil.compareVersion(bean.server_version, bean.client_version) > 0 || this.checker.dismissed) {
            // force must be numeric text; a null or non-numeric value makes parseInt throw.
            final int forceFlag = Integer.parseInt(bean.force);
            this.checker.dialog = new CustomAlertDialog(this.checker.context);

            String additional_force_desc = "";
            // A null description adds nothing, so the content has no trailing line break.
            if (bean.force_desc != null) {
                additional_force_desc = '\n' + bean.force_desc;
            }

            String additional_desc = "";
            if (bean.desc != null) {
                additional_desc = '\n' + bean.desc;
            }

            // force "1" gives a dialog that cannot be cancelled and has no later button. With
            // force "0", server_version "2.1" and desc "Fixes", the content is "发现新版本 2.1" with
            // "Fixes" on the next line, plus a later button.
            if (forceFlag == 1) {
                this.checker.setupDialog(this.checker.dialog, forceFlag, bean);
                this.checker.dialog.setCancelable(false);
                this.checker.dialog.setContent("当前版本较低,不升级将不能正常使用\n最新版本:"
                        + bean.server_version + additional_force_desc);
            } else {
                this.checker.setupDialog(this.checker.dialog, forceFlag, bean);
                this.checker.dialog.setNegativeButton("稍后再说",
                        new DismissListener(this.checker));
                this.checker.dialog.setContent("发现新版本 " + bean.server_version + additional_desc);
            }
            this.checker.dialog.show();
        } else if (this.checker.showToast) {
            ToastUtils.makeToast(this.checker.context, "已是最新版本",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
