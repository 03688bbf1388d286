/*
 * Filter form whose conditions are keyed by int in a LinkedHashMap, so iteration follows insertion
 * order. Each Condition is a titled group with two icon strings and a list of FunnelItems. The
 * type constants are 0, 1, 2, 3 and 5, with no constant defined for 4. FunnelItem decides whether
 * its type allows several selections and defines equality by type, key and value.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FunnelForm extends BaseModel {
    public final static int PRICE = 0;
    public final static int ROOMTYPE = 1;
    public final static int SERVICE = 2;
    public final static int BRAND = 3;
    public final static int CHEAPTYPE = 5;

    private LinkedHashMap<Integer, Condition> contitions;

    public LinkedHashMap<Integer, Condition> getContitions() {
        return contitions;
    }

    public void setContitions(LinkedHashMap<Integer, Condition> contitions) {
        this.contitions = contitions;
    }

    public static class Condition implements InnModel {
        private int type;
        private ArrayList<FunnelItem> condition;

        private String title;
        private String normalicon;
        private String clickicon;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<FunnelItem> getCondition() {
            return condition;
        }

        public void setCondition(ArrayList<FunnelItem> condition) {
            this.condition = condition;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNormalicon() {
            return normalicon;
        }

        public void setNormalicon(String normalicon) {
            this.normalicon = normalicon;
        }

        public String getClickicon() {
            return clickicon;
        }

        public void setClickicon(String clickicon) {
            this.clickicon = clickicon;
        }

    }

    public static class FunnelItem implements InnModel {
        private String key;
        private String value;
        private int type;

        /**
         * Trace: types 1, 2, 3 and 5 allow multiple choice. Type 0 (PRICE) and any other value,
         * such as 4, allow only one. The literals 1 to 3 match ROOMTYPE, SERVICE and BRAND.
         */
        public boolean allowMutiChoise() {
            return type == 2 || type == 3
                    || type == 1
                    || type== CHEAPTYPE;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object item) {
            // Two items are equal when type matches and key and value match under
            // TextUtils.equals, which treats two nulls as equal.
            if (item != null && item instanceof FunnelItem) {
                FunnelItem formItem = (FunnelItem) item;
                return formItem.getType() == this.getType() && TextUtils.equals(formItem.getKey(), this.getKey()) && TextUtils.equals(formItem.getValue(), this.getValue());
            }
            // super is Object here, so null or a non-FunnelItem compares false.
            return super.equals(item);
        }
    }


}
