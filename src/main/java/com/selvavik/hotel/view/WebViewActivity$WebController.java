package com.selvavik.hotel.view;

import java.io.Serializable;

/**
 * Carries a script with its timing fields inside an intent extra, so every field must stay
 * Serializable.
 */
public class WebViewActivity$WebController implements Serializable {
    private String js;
    private int before;
    private String when;


    public int getBefore() {
        return before;
    }

    public void setBefore(int before) {
        this.before = before;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }
}
