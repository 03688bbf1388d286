/*
 * Maps the card-type radio buttons to a selected level, 0 for fast and 1 for high, and reloads the
 * card list for it.
 */
package com.selvavik.hotel.view;

import android.widget.RadioGroup;

import com.yibai.hotel.view.R;

final class CardTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MemberCardActivity activity;

    CardTypeCheckListener(MemberCardActivity memberCardActivity) {
        super();
        this.activity = memberCardActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int n) {
        switch (n) {
            // Any other id, including the -1 reported after clearCheck, leaves selectedLevel and
            // the list untouched.
            default: {
                break;
            }
            case R.id.fast_rb: {
                this.activity.selectedLevel = 0;
                this.activity.refreshCardList();
                break;
            }
            case R.id.high_rb: {
                this.activity.selectedLevel = 1;
                this.activity.refreshCardList();
                break;
            }
        }
    }
}
