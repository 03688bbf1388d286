/*
 * Single-method callback that passes a String result to onTextResult.
 */
package com.selvavik.hotel.view;

public interface TextCallback {
    public void onTextResult(String result);
}
