/*
 * Dialog choice handler for the favorites screen; it closes the activity's dialog without starting
 * any request or changing any favorite.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DismissFavoriteDialogListener extends DialogChoiceListener
{
  final FavoriteActivity activity;

  DismissFavoriteDialogListener(FavoriteActivity paramFavoriteActivity)
  {
	  this.activity = paramFavoriteActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	  activity.dialog.dismiss();
  }
}
