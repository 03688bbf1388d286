/*
 * Applies the member-card list result to MemberCardActivity. On success it copies the bound and
 * bindable fast and high card lists into the activity, then picks what to show. Mode 1, or no
 * bound cards, shows the bind view; otherwise the fast or high tab is checked, which reaches
 * CardTypeCheckListener. Failures show an error with a refresh action in netContainer.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.List;

final class CardListCallback implements TaskResultCallback {
    final MemberCardActivity activity;

    CardListCallback(MemberCardActivity memberCardActivity) {
        super();
        this.activity = memberCardActivity;
    }

    @Override
    public final void onResult(Object object, DialogAsyncTask dialogAsyncTask, Exception e) {
        CardListResult cardListResult = (CardListResult) object;
        if (cardListResult != null) {
            // A stat of 1 is success; any other stat on a non-null result goes to the
            // server-message branch.
            if (cardListResult.getStat() == 1) {
                this.activity.netContainer.setErrorVisible(false);
                this.activity.contentView.setVisibility(View.VISIBLE);
                this.activity.cardListResult = cardListResult;
                // Each of these four lists becomes null when its binding or canbinding section is
                // missing from the result.
                this.activity.bindingFastCards = this.activity.cardListResult.binding != null ? this.activity.cardListResult.binding.fast : null;
                this.activity.bindingHighCards = this.activity.cardListResult.binding != null ? this.activity.cardListResult.binding.high : null;
                this.activity.canBindFastCards = this.activity.cardListResult.canbinding != null ? this.activity.cardListResult.canbinding.fast : null;
                this.activity.canBindHighCards = this.activity.cardListResult.canbinding != null ? this.activity.cardListResult.canbinding.high : null;
                if (this.activity.mode == 1) {
                    // selectedLevel -1 marks that no card tab is chosen before the bind fragment
                    // is shown.
                    this.activity.selectedLevel = -1;
                    MemberCardActivity.showBindFragment(this.activity, false);
                } else if (GeneralUtil.sizeOf((List) this.activity.bindingFastCards) > 0) {
                    // clearCheck comes first because RadioGroup.check does nothing when that id is
                    // already checked. Clearing makes the check always reach the listener, which
                    // sets selectedLevel and refreshes the list. Fast cards win when both kinds
                    // are bound.
                    this.activity.switchGroup.clearCheck();
                    this.activity.switchGroup.check(R.id.fast_rb);
                } else if (GeneralUtil.sizeOf((List) this.activity.bindingHighCards) > 0) {
                    this.activity.switchGroup.clearCheck();
                    this.activity.switchGroup.check(R.id.high_rb);
                } else {
                    this.activity.selectedLevel = -1;
                    MemberCardActivity.showBindFragment(this.activity, false);
                }
            } else {
                String string2 = cardListResult.getMsg();
                // An empty server message is replaced by a fixed fallback text, which goes to both
                // the error view and a long toast.
                if (TextUtils.isEmpty(string2)) {
                    string2 = "获取优惠卡列表失败~";
                }
                this.activity.netContainer.showError(string2, new RefreshClickListener(this.activity));
                ToastUtils.makeToast(this.activity, string2, ToastUtils.durationLong).show();
            }
        } else {
            // A null result means the task failed, and the text comes from the exception; unlike
            // the branch above, no toast is shown.
            String string3 = ExceptionMessages.getErrorMessage(this.activity, e);
            this.activity.netContainer.showError(string3, new RefreshClickListener(this.activity));
        }
    }
}
