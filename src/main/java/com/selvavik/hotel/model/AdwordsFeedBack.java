/*
 * Plain public-field holder for keyword feedback: search context strings plus a string-to-string
 * result map and a keyword list, with no logic.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;
import java.util.HashMap;

public class AdwordsFeedBack implements InnModel {
    public String keyword;
    public String entry;
    public String index;
    public String curcity;
    public String city;
    public String uuid;
    public String source;
    public HashMap<String, String> result;
    public ArrayList<String> keywordlist;
}
