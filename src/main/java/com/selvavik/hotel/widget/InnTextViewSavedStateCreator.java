/*
 * Parcelable creator that rebuilds InnTextView.SavedState from a parcel and allocates typed arrays
 * of it.
 */
package com.selvavik.hotel.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class InnTextViewSavedStateCreator implements Parcelable.Creator<InnTextView.SavedState> {
    @Override public final InnTextView.SavedState createFromParcel(Parcel source) {
        return new InnTextView.SavedState(source);
    }

    @Override public final InnTextView.SavedState[] newArray(int size) {
        return new InnTextView.SavedState[size];
    }
}
