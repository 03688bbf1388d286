/*
 * Holds version-check fields as plain strings, force included, which is text rather than a
 * boolean, plus a history list of ver and desc pairs.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CheckVersionBean extends BaseModel {
    public String desc;
    public String url;
    public String platform;
    public String client_version;
    public String server_version;
    public String force;
    public List<HistoryInfo> history;
    public String force_desc;
    
    public static class HistoryInfo implements Serializable {
    	public String ver;
    	public String desc;
    }
}
