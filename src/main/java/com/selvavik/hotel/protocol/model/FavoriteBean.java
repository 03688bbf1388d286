/*
 * Holds a list of Result groups, each naming a group and listing its Hotels entries; every hotel
 * field, score included, is a string, so no numeric checks happen here.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.InnModel;

import java.io.Serializable;
import java.util.List;

public class FavoriteBean extends BaseModel {
    public List<Result> result;

    public static class Result implements InnModel {
        public String group;
        public List<Hotels> hotels;

        /**
         * Implements Serializable, while its enclosing Result implements InnModel.
         */
        public static class Hotels implements Serializable {
            public String hid;
            public String name;
            public String htype;
            public String score;
            public String logo;
            public String sv;
            public String sname;
            public String address;
            public String source;
        }
    }
}
