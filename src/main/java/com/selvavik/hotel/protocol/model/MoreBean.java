/*
 * Holds a result whose items are a list of lists of MoreItems: an outer list of groups, each
 * holding entries. Any entry may carry a WeiXin block with title, data and url beside its weibo
 * and sms strings.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.InnModel;

import java.util.List;

public class MoreBean extends BaseModel {
    public MoreResult result;   

    public static class MoreResult implements InnModel {
        public List<List<MoreItems>> items;

        public static class MoreItems implements InnModel {
            public String type;
            public String name;
            public String logo;
            public String param;
            public WeiXin weixin;
            public String weibo;
            public String sms;

            public static class WeiXin implements InnModel {
                public String title;
                public String data;
                public String url;
            }
        }
    }
}
