/*
 * Base type for button callbacks, whose onClick receives 0 from the positive button and 1 from the
 * negative.
 */
package com.selvavik.hotel.widget;

import android.content.DialogInterface;

public abstract class DialogChoiceListener implements DialogInterface.OnClickListener {


}
