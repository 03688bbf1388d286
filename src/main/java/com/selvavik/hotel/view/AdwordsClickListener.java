/*
 * Click listener that forwards any tap on its view to AdwordsActivity.cancelSearch for the
 * activity it holds.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class AdwordsClickListener implements View.OnClickListener {
  final AdwordsActivity activity;

  AdwordsClickListener(AdwordsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AdwordsActivity.cancelSearch(activity);
  }
}
