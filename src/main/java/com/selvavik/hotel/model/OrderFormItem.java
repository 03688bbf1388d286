/*
 * Describes one row of an order form and parses rows and groups of rows out of fastjson objects.
 * parseGroupArray walks a JSON array, and parseGroup reads each group's name, color, icon and
 * "rows". parseItemArray turns each row into an item through parseItem, which uses the row's type
 * string to pick which entries of its "detail" object to copy. The nested PriceDetail and
 * PriceDetailItem hold the price breakdown of priceDetail rows, and toJSON writes part of an item
 * back out.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;

public class OrderFormItem implements InnModel {

    /**
     * Type values compared against a row's type in parseItem. LOCAL_TEXT, PAY and EDIT have no
     * branch there, so a detail object on those rows is ignored.
     */
    public static final String BASIC = "basic";// 基本信息
    public static final String PRICEDETAIl = "priceDetail";// 价格信息
    public static final String URL = "url";// url跳转类似信息
    public static final String BACKCASH = "backCash";// 返现
    public static final String WINDOW = "window";// pop window类似信息
    public static final String TEL = "tel";// 电话类信息
    public static final String HOLD = "hold";
    public static final String ADDROOM = "addRoom";// 加减
    public static final String CHOICE = "choice";// 选择列表
    public static final String PAY = "pay";
    public static final String EDIT = "edit";
    public static final String LOCAL_TEXT = "local_text";
    /**
     * These three are not compared against the row type anywhere in this class.
     */
    public static final String ID_LOCAL_SELECTCOUPON = "selectCoupon";//选择优惠券
    public static final String ID_CONTACT = "contactphone";//联系电话
    public static final String ID_GUESTNAME = "guestname";//入住人
    
    /**
     * Decides which of the fields below parseItem fills. A type that matches no constant keeps
     * only key, value, id and the note fields.
     */
    private String type;// basic//priceDetail//url//backCash//，window，tel底部，pay

    // 基本信息时
    private String key;
    private String value;
    private String rightText;
    private String rightColor;

    // window时填此字段
    private String windowTitle;
    private String windowDetail;

    // tel时填此字段
    private String tel;

    // url时填此字段
    private String url;

    // priceDetail时填此字段
    private PriceDetail priceDetail;

    // addRoom时填此字段
    private int roomMaxNum;
    /**
     * Read from the detail's "ifCustomer" with getIntValue, so a missing key gives 0.
     */
    private int ifCustomer;

    // choice
    private ArrayList<KeyValueModel> choiceData;
    
    //edit时填此字段
    private String hint;
    /**
     * Backs both getId/setId and getName/setName, so the last of those setters to run decides the
     * value.
     */
    private String id;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * Returns id, not a separate name field.
     */
    public String getName() {
        return id;
    }

    public void setName(String id) {
        this.id = id;
    }
    
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
    
    public ArrayList<KeyValueModel> getChoice_data() {
        return choiceData;
    }

    public void setChoice_data(ArrayList<KeyValueModel> choiceData) {
        this.choiceData = choiceData;
    }

    public String getWindow_title() {
        return windowTitle;
    }

    public void setWindow_title(String windowTitle) {
        this.windowTitle = windowTitle;
    }

    public String getWindow_detail() {
        return windowDetail;
    }

    public void setWindow_detail(String windowDetail) {
        this.windowDetail = windowDetail;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }

    public int getIfCustomer() {
        return ifCustomer;
    }

    public void setIfCustomer(int ifCustomer) {
        this.ifCustomer = ifCustomer;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PriceDetail getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getRighttext() {
        return rightText;
    }

    public void setRighttext(String rightText) {
        this.rightText = rightText;
    }

    public String getRightcolor() {
        return rightColor;
    }

    public void setRightcolor(String rightColor) {
        this.rightColor = rightColor;
    }

    public OrderFormItem() {

    }

    /**
     * Builds a row without parsing, for example new OrderFormItem(BASIC, label, text). All other
     * fields stay null or 0.
     */
    public OrderFormItem(String type, String k, String v) {
        this.type = type;
        this.key = k;
        this.value = v;
    }

    /**
     * Also sets id and hint, for rows that carry an input hint.
     */
    public OrderFormItem(String type, String k, String v, String id, String hint) {
        this.type = type;
        this.key = k;
        this.value = v;
        this.hint = hint;
        this.id = id;
    }
    
    /**
     * Writes type, key and value, and nests the window title, window detail and url under "data".
     * parseItem reads its extras from "detail" instead. tel, priceDetail, choice data and the note
     * fields are not written. It returns null for a null item or when building the object throws.
     */
    public static JSONObject toJSON(OrderFormItem item) {
        if (item != null) {
            try {
                JSONObject model = new JSONObject();
                model.put("type", item.getType());
                model.put("key", item.getKey());
                model.put("value", item.getValue());
                JSONObject detail = new JSONObject();
                detail.put("title", item.getWindow_title());
                detail.put("detail", item.getWindow_detail());
                detail.put("url", item.getUrl());
                model.put("data", detail);
                
                return model;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static OrderFormItem fromJson(JSONObject json) {
        if (json != null) {
            return null;
        }
        return null;
    }

    /**
     * json must be non-null, since its values are read before any check. The top-level "type",
     * "key", "name" and "value" are copied for every row, and then the type chooses which detail
     * entries apply.
     */
    public static OrderFormItem parseItem(JSONObject json) {
        OrderFormItem item = new OrderFormItem();
        item.setType(json.getString("type"));
        item.setKey(json.getString("key"));
        // Stores the row's "name" into id through setName. For example, {"name":"guestname"} gives
        // getId() equal to ID_GUESTNAME.
        item.setName(json.getString("name"));
        item.setValue(json.getString("value"));

        String type = item.getType();
        JSONObject detail = json.getJSONObject("detail");
        // basic rows and rows without a detail object skip this whole block.
        if (detail != null && !TextUtils.equals(item.getType(), BASIC)) {
            if (TextUtils.equals(item.getType(), PRICEDETAIl)) {
                // fastjson binds the detail object onto PriceDetail by property name: title, tips,
                // saveMoney and text.
                item.setPriceDetail(JSON.toJavaObject(detail, OrderFormItem.PriceDetail.class));
            } else if (TextUtils.equals(item.getType(), URL)) {
                // url and backCash rows both take only the detail's "url".
                item.setUrl(detail.getString("url"));
            } else if (TextUtils.equals(item.getType(), BACKCASH)) {
                item.setUrl(detail.getString("url"));
            } else if (TextUtils.equals(item.getType(), WINDOW)) {
                item.setWindow_detail(detail.getString("detail"));
                item.setWindow_title(detail.getString("title"));
            } else if (TextUtils.equals(item.getType(), TEL)) {
                item.setTel(detail.getString("tel"));
            } else if (TextUtils.equals(item.getType(), HOLD)) {

            } else if (TextUtils.equals(item.getType(), ADDROOM)) {
                // The JSON key is "maxNum", not "roomMaxNum"; a missing key gives 0.
                item.setRoomMaxNum(detail.getIntValue("maxNum"));
                item.setIfCustomer(detail.getIntValue("ifCustomer"));
            } else if (TextUtils.equals(item.getType(), CHOICE)) {
                if (detail.containsKey("choice")) {
                    // Serialises the "choice" array to text and parses it again as a KeyValueModel
                    // list. If the key is absent, choiceData stays null.
                    ArrayList<KeyValueModel> data = (ArrayList<KeyValueModel>) JSON.parseArray(detail.getJSONArray("choice").toString(), KeyValueModel.class);
                    item.setChoice_data(data);
                }
            }
        }
        
        // Applied for every type, including basic, and read from the row itself rather than from
        // detail.
        JSONObject note = json.getJSONObject("note");
        if (note != null) {
            item.setRighttext(note.getString("value"));
            item.setRightcolor(note.getString("color"));
        }
        return item;
    }
    
    /**
     * A titled group of rows. extraText is never filled by parseGroup, so only setExtraText sets
     * it.
     */
    public static class OrderFormItemGroup implements InnModel {
        private String groupName;
        private String color;
        private String icon;
        private String extraText;
        private ArrayList<OrderFormItem> items;

        public String getExtraText() {
            return extraText;
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public ArrayList<OrderFormItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<OrderFormItem> items) {
            this.items = items;
        }

        /**
         * Returns null, not an empty list, when GeneralUtil.sizeOf reports 0. Null elements are
         * skipped because parseGroup returns null for them, so the result can be shorter than the
         * array.
         */
        public static ArrayList<OrderFormItemGroup> parseGroupArray(JSONArray array) {
            ArrayList<OrderFormItemGroup> groups = null;
            int size = GeneralUtil.sizeOf(array);
            if (size > 0) {
                groups = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    OrderFormItemGroup orderFormItemGroup = parseGroup(array.getJSONObject(i));
                    if (orderFormItemGroup != null) {
                        groups.add(orderFormItemGroup);
                    }
                }
            }
            return groups;
        }

        /**
         * Returns null for null input. Otherwise it always returns a group, and its items may be
         * null when "rows" is missing or empty.
         */
        public static OrderFormItemGroup parseGroup(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            JSONArray rows = jsonObject.getJSONArray("rows");
            OrderFormItemGroup group = new OrderFormItemGroup();
            group.setItems(parseItemArray(rows));
            group.setColor(jsonObject.getString("color"));
            group.setIcon(jsonObject.getString("icon"));
            group.setGroupName(jsonObject.getString("name"));
            return group;
        }

        /**
         * Returns null for a null or empty array. Otherwise the result has one item per element,
         * in the same order.
         */
        public static ArrayList<OrderFormItem> parseItemArray(JSONArray itemJsonArray) {
            ArrayList<OrderFormItem> items = null;
            if (itemJsonArray != null && itemJsonArray.size() > 0) {
                int size = itemJsonArray.size();
                items = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    items.add(parseItem(itemJsonArray.getJSONObject(i)));
                }
            }
            return items;
        }

    }
    
    /**
     * Price breakdown bound from a priceDetail row's detail object. text holds its lines.
     */
    public static class PriceDetail implements InnModel {
        private String title;
        private String tips;
        private String saveMoney;
        private ArrayList<PriceDetailItem> text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<PriceDetailItem> getText() {
            return text;
        }

        public void setText(ArrayList<PriceDetailItem> text) {
            this.text = text;
        }

        public String getSaveMoney() {
            return saveMoney;
        }

        public void setSaveMoney(String saveMoney) {
            this.saveMoney = saveMoney;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Joins the lines as left`middle`right, with "###" between lines; empty or null middle and
         * right parts leave the two backticks in place. For example, lines (A,B,C) and (D,null,F)
         * give "A`B`C###D``F". It returns "" when GeneralUtil.sizeOf reports no lines.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            int size = GeneralUtil.sizeOf(text);
            if (size > 0) {
                for (PriceDetailItem item : text) {
                    // The first line with a null left ends the output, so later lines are dropped.
                    // An empty left does not stop the loop.
                    if (item.left == null) {
                        break;
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("###");
                    }
                    if (!TextUtils.isEmpty(item.left)) {
                        stringBuilder.append(item.left);
                    }
                    stringBuilder.append("`");
                    if (!TextUtils.isEmpty(item.middle)) {
                        stringBuilder.append(item.middle);
                    }
                    stringBuilder.append("`");
                    if (!TextUtils.isEmpty(item.right)) {
                        stringBuilder.append(item.right);
                    }
                }
                return stringBuilder.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * left, middle and right are package-private so that PriceDetail.toString can read them
     * directly. color is not used by that method.
     */
    public static class PriceDetailItem implements InnModel {
        String left;
        String middle;
        String right;
        private String color;

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
