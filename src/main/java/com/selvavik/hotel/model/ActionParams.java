/*
 * Wraps a list of ActionParam entries under grab, alongside BaseModel's status and message.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class ActionParams extends BaseModel {
    private ArrayList<ActionParam> grab;

    public ArrayList<ActionParam> getGrab() {
        return grab;
    }

    public void setGrab(ArrayList<ActionParam> grab) {
        this.grab = grab;
    }
}
