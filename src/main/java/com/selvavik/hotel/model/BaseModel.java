/*
 * Common base for response models, carrying a message string and an int status; stat is 0 and msg
 * null until set.
 */
package com.selvavik.hotel.model;

public class BaseModel implements InnModel {

    protected String msg;
    protected int stat;

    public BaseModel() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

}
