/*
 * Handles a pick in an order form item's choice dialog. It closes the dialog, writes the picked
 * label into the item and its on-screen input view, and resubmits the activity's order. The item
 * whose id is "selectCoupon" is handled on its own path: its mapped value goes into the booking
 * parameters. For any other item, the item is recorded as the activity's selected item, and the
 * current values of the activity's choice items are gathered into key/value pairs on the order
 * before it is submitted.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.widget.HuoliInputItem;

import java.util.ArrayList;
import java.util.Iterator;

final class ChoiceDialogListener implements android.content.DialogInterface.OnClickListener {
	final FormItemClickListener owner;
	final OrderFormItem item;
	final String[] choices;
	
	ChoiceDialogListener(FormItemClickListener owner, OrderFormItem item, String[] choices) {
		this.owner = owner;
		this.item = item;
		this.choices = choices;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The form container tags each input view with its own OrderFormItem, so the view is found
        // by looking up that tag.
        HuoliInputItem formItem = (HuoliInputItem)owner.activity.orderFormContainer.findViewWithTag(item);
        if(TextUtils.equals(item.getId(), "selectCoupon"))
        {
            // which is the index of the tapped row, and choices holds the row labels in the same
            // order as the item's choice data, so the index selects the matching label.
            item.setValue(choices[which]);
            formItem.setText(item.getValue());
            String value = GeneralUtil.findValueByKey(item.getValue(), item.getChoice_data());
            // A label with no mapped value makes the coupon parameter fall back to "1".
            if(TextUtils.isEmpty(value))
                value = "1";
            if(owner.activity.bookParams != null)
                owner.activity.bookParams.put("selectCoupon", value);
            owner.activity.submitOrder(owner.activity.order);
        } else
        {
            owner.activity.selectedItem = item;
            // The view text is read before it is overwritten, so pendingTitle keeps the label that
            // was shown before this pick.
            owner.activity.pendingTitle = formItem.getText();
            item.setValue(choices[which]);
            formItem.setText(item.getValue());
            if(owner.activity.choiceItems != null && owner.activity.choiceItems.size() > 0)
            {
                ArrayList kvItems = new ArrayList(owner.activity.choiceItems.size());
                Iterator iterator = owner.activity.choiceItems.iterator();
                // Null entries are skipped, and so are items whose current label maps to an empty
                // value, so kvItems can end up shorter than choiceItems.
                do
                {
                    if(!iterator.hasNext())
                        break;
                    OrderFormItem formItem2 = (OrderFormItem)iterator.next();
                    if(formItem2 != null)
                    {
                        String value2 = GeneralUtil.findValueByKey(formItem2.getValue(), formItem2.getChoice_data());
                        if(!TextUtils.isEmpty(value2))
                            kvItems.add(new KeyValueModel(formItem2.getId(), value2));
                    }
                } while(true);
                // The order's choice data is replaced only when choiceItems is non-empty;
                // otherwise the order keeps its earlier choice data.
                owner.activity.order.setChoiceData(kvItems);
            }
            owner.activity.submitOrder(owner.activity.order);
        }
    }
}
