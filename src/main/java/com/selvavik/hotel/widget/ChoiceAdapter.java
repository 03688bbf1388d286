/*
 * Feeds the dialog's list view from one of two sources, chosen by the dialog's mode field. Mode 1
 * takes the row count and row text from the dialog's ChoiceProvider, and any other mode reads the
 * dialog's items array. It builds plain TextViews styled by the dialog type, and when it reuses a
 * recycled view it only replaces the text.
 */
package com.selvavik.hotel.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;

final class ChoiceAdapter extends BaseAdapter {

    final CustomAlertDialog dialog;


    ChoiceAdapter(CustomAlertDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final int getCount() {
        // Mode is read on every count, so the source follows whatever the dialog's list setters
        // last stored.
        if (dialog.mode == 1) {
            return dialog.choiceProvider != null ? dialog.choiceProvider.getCount() : 0;
        } else {
            return GeneralUtil.lengthOf(dialog.items);
        }
    }


    @Override
    public final Object getItem(int position) {
        // Provider mode has no item object, because getView asks the provider for the text
        // directly instead of calling this method.
        return dialog.mode == 1 ? null : dialog.items[position];
    }


    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, since the dialog's item click handler uses only the position.
        return 0;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = null;
        if (convertView == null) {
            tv = new TextView(dialog.getContext());
            tv.setTextSize(14);
            // Styling happens only when a view is first created. Type 0 gets one fixed text color,
            // type 1 gets a different color and centered text, and any other type keeps the
            // TextView defaults.
            if (dialog.type == 0) {
                tv.setTextColor(0xff000000);
            } else if (dialog.type == 1) {
                tv.setTextColor(0xff2670fd);
                tv.setGravity(Gravity.CENTER);
            }
            int p = ViewUtils.dpToPx(dialog.getContext(), 12);
            tv.setPadding(p, p, p, p);
            convertView = tv;
        } else {
            tv = (TextView) convertView;
        }
        // A missing provider produces empty text rather than a failure. In array mode the cast
        // holds because items is a String array.
        tv.setText(dialog.mode == 1 ? (dialog.choiceProvider != null ? dialog.choiceProvider.getItemText(position) : "")
                : (String) getItem(position));

        return convertView;
    }


}
