/*
 * Response model wrapping business entries and hotel entries. Every field is stored as a string,
 * including ones that look numeric such as total, lat, lnt and score.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.List;

public class AdwordsSizBean extends BaseModel {

    public Results result;

    public static class Results implements Serializable {

        public List<Bizs> results;
        public List<Hizs> hotels;

        public static class Bizs implements Serializable {

            public String name;
            public String location;
            public String total;
            public String imagess;
            public String flag;
            public String mpd;

        }

        public static class Hizs implements Serializable {

            public String hid;
            public String name;
            /**
             * Coordinates and score arrive as raw strings, so any arithmetic or map use needs the
             * caller to parse them first.
             */
            public String lat;
            public String lnt;
            public String score;
            public String imagess;

        }

    }

}
