/*
 * Holds a Toast and shows it only if it is not null; the public field can be replaced.
 */
package com.selvavik.hotel.widget;

import android.widget.Toast;

public final class ToastWrapper {
    public Toast toast;

    public ToastWrapper(Toast toast) {
        this.toast = toast;
    }

    public final void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
