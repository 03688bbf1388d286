/*
 * Dials the number at the tapped index of the list passed in by HotelDetailOrderHandler, whose
 * keys were shown as the dialog's labels.
 */
package com.selvavik.hotel.order;

import android.app.Activity;
import android.content.DialogInterface;

import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.utility.ViewUtils;

import java.util.ArrayList;

final class PhoneDialClickListener
  implements DialogInterface.OnClickListener
{
  final HotelDetailOrderHandler owner;
  final ArrayList tels;

  PhoneDialClickListener(HotelDetailOrderHandler paramHotelDetailOrderHandler, ArrayList paramArrayList)
  {
    this.owner = paramHotelDetailOrderHandler;
    this.tels = paramArrayList;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // An index outside the list, such as a negative value from a dialog button, dials nothing; the
    // dialog is dismissed in every case.
    if ((paramInt >= 0) && (paramInt < this.tels.size()))
    {
      KeyValueModel localKeyValueModel = (KeyValueModel)this.tels.get(paramInt);
      Activity localActivity = this.owner.activity;
      String str = localKeyValueModel.getValue();
      ViewUtils.callPhone(localActivity, str);
    }
    paramDialogInterface.dismiss();
  }
}
