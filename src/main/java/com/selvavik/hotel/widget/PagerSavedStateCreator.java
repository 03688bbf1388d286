/*
 * Creates MViewPager.SavedState from a parcel using the given class loader, and allocates typed
 * arrays of it.
 */
package com.selvavik.hotel.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class PagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new MViewPager.SavedState(parcel, classLoader);
    }

    @Override public final Object[] newArray(int size) {
        return new MViewPager.SavedState[size];
    }
}
