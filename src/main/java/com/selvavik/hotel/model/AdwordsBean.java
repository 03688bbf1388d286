/*
 * Response model holding a list of ad groups. Each group has a title, two icon strings and a list
 * of results carrying name, location, description, tags and items.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.List;

public class AdwordsBean extends BaseModel {

    /**
     * Mutable public static string whose value is the same text as its name.
     */
    public static  String initsearch="initsearch";

    public List<ADResult> result;

    public static class ADResult implements InnModel {

        public String title;
        public String clickicon;
        public String normalicon;

        public List<Results> results;

        public static class Results implements Serializable {

            public String name;
            public String location;
            public String desp;

            public List<String> tags;
            public List<String> items;

        }

    }

}
