/*
 * Pairs a list of PullModel items with a timeline string; the setter stores the given list
 * reference, so later changes to that list show through getItems.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.PullModel;

import java.util.ArrayList;

public class PullListResult extends BaseModel {
    private String timeline;
    
    private ArrayList<PullModel> items;

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public ArrayList<PullModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<PullModel> items) {
        this.items = items;
    }
}
