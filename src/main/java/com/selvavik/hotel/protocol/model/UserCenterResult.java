/*
 * Holds a list of UserCenterItem entries behind a getter and setter; the list stays null until
 * set.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.UserCenterItem;

import java.util.ArrayList;

public class UserCenterResult extends BaseModel {
    
    private ArrayList<UserCenterItem> items;

    public ArrayList<UserCenterItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserCenterItem> items) {
        this.items = items;
    }
}
