/*
 * Response model whose result carries three separate lists: business entries with location and
 * name, hotel entries with hid and name, and image strings.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.List;

public class AdwordsBizBean extends BaseModel {

    public Results result;

    public static class Results implements Serializable {

        public List<Bizs> results;
        public List<Hizs> hotels;
        public List<String> images;

        public static class Bizs implements Serializable {

            public String location;
            public String name;
        }

        public static class Hizs implements Serializable {

            public String hid;
            public String name;
        }

    }

}
