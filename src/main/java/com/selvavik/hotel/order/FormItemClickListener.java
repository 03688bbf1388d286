/*
 * Dispatches taps on order form rows by the type of the OrderFormItem stored as the tapped view's
 * tag. "url" opens a web page, "tel" places a call, and "window" shows a dialog with the item's
 * title and detail. "addRoom" offers a list of room counts and "choice" offers the item's choice
 * keys; "hold" and unknown types do nothing. The two list dialogs pass the pick to
 * RoomNumDialogListener or ChoiceDialogListener, which reach the activity through this listener's
 * activity field.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.CustomAlertDialog;

import java.util.Iterator;

final class FormItemClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;
	
	FormItemClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        // A view without an OrderFormItem tag yields null, and the tap is ignored.
        OrderFormItem item = (OrderFormItem)view.getTag();
        if(item != null) {
            if(!TextUtils.equals(item.getType(), "url")) {
                if(TextUtils.equals(item.getType(), "tel"))
                	ViewUtils.callPhone(activity, item.getTel());
                else if(TextUtils.equals(item.getType(), "window"))
                {
                	CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.setTitle(item.getWindow_title());
                    dialog.setContent(item.getWindow_detail());
                    dialog.show();
                } else
                // "hold" items need no action
                if(TextUtils.equals(item.getType(), "hold"));
                else
                if(TextUtils.equals(item.getType(), "addRoom"))
                {
                	CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.setTitle("选择预订房间数");
                    // roomMaxNum sets the list length and row i shows i + 1 with a fixed suffix. A
                    // maximum of 3 gives rows for 1, 2 and 3, and a maximum of zero gives an empty
                    // list.
                    String items[] = new String[item.getRoomMaxNum()];
                    for(int i = 0; i < items.length; i++)
                    	items[i] = (new StringBuilder()).append(i + 1).append("间").toString();

                    dialog.setChoiceItems(items, new RoomNumDialogListener(this));
                    dialog.show();
                } else
                if(TextUtils.equals(item.getType(), "choice") && item.getChoice_data() != null && item.getChoice_data().size() > 0)
                {
                	CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.setTitle(item.getKey());
                    String choice_items[] = new String[item.getChoice_data().size()];
                    int i = 0;
                    KeyValueModel keyvalue;
                    // The loop's update clause stores each key right after the body fetches its
                    // entry, so the labels follow the choice data's iteration order.
                    for(Iterator it = item.getChoice_data().iterator(); it.hasNext(); choice_items[i++] = keyvalue.getKey())
                        keyvalue = (KeyValueModel)it.next();

                    // The dialog and the listener share one label array, so a tapped index maps
                    // back to the same label.
                    dialog.setChoiceItems(choice_items, new ChoiceDialogListener(this, item, choice_items));
                    dialog.show();
                }
            } else
            {
            	WebViewActivity.start(activity, item.getUrl());
            }
        }
    }
}
