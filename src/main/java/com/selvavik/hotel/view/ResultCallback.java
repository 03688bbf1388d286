/*
 * Callback contract with a result hook and a separate start hook.
 */
package com.selvavik.hotel.view;

public interface ResultCallback {
    public void onResult(Object result);

    public void onStart2();
}
