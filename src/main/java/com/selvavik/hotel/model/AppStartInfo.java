/*
 * Carries an item type, an item value and an int syscode on top of BaseModel's status and message.
 */
package com.selvavik.hotel.model;

public class AppStartInfo extends BaseModel {
    public String itemtype;
    public String itemvalue;
    public int syscode;
}
