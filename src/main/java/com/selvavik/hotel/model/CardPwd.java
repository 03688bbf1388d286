/*
 * Holds a brand type string and a list of name/value pairs on top of BaseModel's status and
 * message. The getter returns the stored list itself, so callers share it.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class CardPwd extends BaseModel {
    private String brandType;
    private ArrayList<NameValueModel> params;

    public ArrayList<NameValueModel> getParams() {
        return params;
    }

    public void setParams(ArrayList<NameValueModel> params) {
        this.params = params;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }
}
