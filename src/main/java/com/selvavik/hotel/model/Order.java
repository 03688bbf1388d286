/*
 * Holds one hotel booking as a mutable bean: guest, hotel, room, stay dates, prices, status,
 * payment state and the form rows shown for it. fromJson fills a fixed subset of these fields from
 * a fastjson object, and every other field keeps its default until a setter runs. clone copies the
 * order through BaseModel. The nested OrderHold and PayInfo carry an action item and payment
 * state; PayInfo is also used by OrderCreateInfo. Prices, dates and times are held as strings
 * exactly as set, so callers must parse them before doing arithmetic or comparisons.
 */
package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Order extends BaseModel {
    /**
     * Date-time pattern for the createTime text; createTime itself stays a plain String, and
     * nothing in this class formats or parses it with this pattern.
     */
    public static final String CREATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";
	private String orderId;// 订单号
    
    private String payMode;
    
    /**
     * Typed as Object, so any shape of coupon data can be stored and readers must inspect or cast
     * it. It is separate from couponEngine and from the int coupon below.
     */
    private Object coupons;//优惠券
    
    private String guestName;// 入住人姓名

	private String guestPhone;// 入住人电话	
	
	/**
	 * Kept apart from guestName and guestPhone; fromJson sets none of these four fields.
	 */
	private String realCheckName;
	
	private String realCheckPhone;
    
	private String hid;// 酒店id
    
    private String roomType;// 房型id

    private String internalRoomType;//系统内部房型
    
	private String checkIn;// 入住日期
	
	private String checkOut;// 离店日期

	private String checkInDesc;
    
    private String checkOutDesc;
    
    private String userRank;// 入住客户等级
	
	/**
	 * Held as text; fromJson copies "totalPrice" as a string without checking that it is numeric.
	 * oriTotalPrice and fnPrice are never filled by fromJson.
	 */
	private String totalPrice;// 订单总价
	
	private String oriTotalPrice;// 订单原始总价
    
    private String fnPrice;// 到店付价
    
    /**
     * fromJson reads it with getIntValue, so a missing "canDel" key leaves 0. delDesc holds the
     * matching text.
     */
    private int canDel;
    
    private String delDesc;
    
    private String payment;// 是否在线支付
	
	private Coupon couponEngine;// 优惠券Engine对象

	/**
	 * Starts at 1. fromJson does not read a guest count, so an order built there reports 1 until
	 * setPerson is called.
	 */
	private int person = 1;// 入住人数
	
	/**
	 * Starts at 1, but fromJson overwrites it with getIntValue("roomNum"), which gives 0 when the
	 * key is missing.
	 */
	private int roomNum = 1;//房间数
    
    /**
     * Defaults to 3. setRoomNum does not compare against it, and fromJson leaves it at 3.
     */
    private int roomMaxNum=3;//最多房间数
    
    /**
     * An int value kept next to the coupons object and the couponEngine; none of the three is read
     * by fromJson.
     */
    private int coupon;//优惠券是否可用

    /**
     * Not read by fromJson; only setOutOid fills it.
     */
    private String outOid;// 第三方订单号

    /**
     * Set by fromJson through getIntValue("status"), so a missing key gives 0. statusDesc is
     * copied as separate text and is not derived from this code.
     */
    private int status;

    private String statusDesc;

    private String hotelName;

    private String hotelTel;

    private String hotelAddress;

    private String hotelBrand;

    private double lat;

    /**
     * lat and lnt stay 0.0 unless their setters are called, because fromJson does not read
     * coordinates.
     */
    private double lnt;

    private String createTime;

    private String roomTypeName;

    private Share share;

    private String tel400;

    private String headColor;

    private String channelDesc;

    private String tips;

    private String webHotelId;

    /**
     * A flat list of rows; orderFormItemGroups holds rows grouped with a name, color and icon. The
     * two lists are set independently and are not kept in sync.
     */
    private ArrayList<OrderFormItem> weborderForms;

    private ArrayList<OrderFormItem.OrderFormItemGroup> orderFormItemGroups;
    
    private String ratePlanId;
    private int ifCustomer;
    /**
     * Holds an int code; BOOKTYPE_CONFIG and BOOKTYPE_API at the end of the class name 0 and 1,
     * but setBookingType stores any int.
     */
    private int bookingType;

    private ArrayList<KeyValueModel> choiceData;
    
    private PayInfo payInfo;
    /**
     * Free-form map from names to values; nothing in this class reads or fills it.
     */
    private HashMap<String, Object> webOrderInfo;
    
    private OrderComment comments;
    
    /**
     * Defaults to false and is not touched by fromJson or clone.
     */
    private boolean localOrder;
    
    public Object getCoupons() {
        return coupons;
    }

    public void setCoupons(Object coupons) {
        this.coupons = coupons;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public String getFnPrice() {
        return fnPrice;
    }

    public void setFnPrice(String fnPrice) {
        this.fnPrice = fnPrice;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getCheckInDesc() {
        return checkInDesc;
    }

    public void setCheckInDesc(String checkInDesc) {
        this.checkInDesc = checkInDesc;
    }

    public String getCheckOutDesc() {
        return checkOutDesc;
    }

    public void setCheckOutDesc(String checkOutDesc) {
        this.checkOutDesc = checkOutDesc;
    }

    public String getInternalRoomType() {
        return internalRoomType;
    }

    public void setInternalRoomType(String internalRoomType) {
        this.internalRoomType = internalRoomType;
    }

    public String getOriTotalPrice() {
        return oriTotalPrice;
    }

    public void setOriTotalPrice(String oriTotalPrice) {
        this.oriTotalPrice = oriTotalPrice;
    }

    public OrderComment getComments() {
        return comments;
    }

    public void setComments(OrderComment comment) {
        this.comments = comment;
    }

    public String getHeadColor() {
        return headColor;
    }

    public void setHeadColor(String headColor) {
        this.headColor = headColor;
    }

    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
    }

    public String getDelDesc() {
        return delDesc;
    }

    public void setDelDesc(String delDesc) {
        this.delDesc = delDesc;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isLocalOrder() {
        return localOrder;
    }

    public void setLocalOrder(boolean localOrder) {
        this.localOrder = localOrder;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public ArrayList<KeyValueModel> getChoiceData() {
        return choiceData;
    }

    public void setChoiceData(ArrayList<KeyValueModel> choiceData) {
        this.choiceData = choiceData;
    }

    public HashMap<String, Object> getWebOrderInfo() {
        return webOrderInfo;
    }

    public void setWebOrderInfo(HashMap<String, Object> webOrderInfo) {
        this.webOrderInfo = webOrderInfo;
    }

    public String getOutOid() {
        return outOid;
    }

    public void setOutOid(String outOid) {
        this.outOid = outOid;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getTel400() {
        return tel400;
    }

    public void setTel400(String tel400) {
        this.tel400 = tel400;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRealCheckPhone() {
        return realCheckPhone;
    }

    public void setRealCheckPhone(String realCheckPhone) {
        this.realCheckPhone = realCheckPhone;
    }

    public String getRealCheckName() {
        return realCheckName;
    }

    public void setRealCheckName(String realCheckName) {
        this.realCheckName = realCheckName;
    }

    public ArrayList<OrderFormItem.OrderFormItemGroup> getOrderFormItemGroups() {
        return orderFormItemGroups;
    }

    public void setOrderFormItemGroups(ArrayList<OrderFormItem.OrderFormItemGroup> orderFormItemGroups) {
        this.orderFormItemGroups = orderFormItemGroups;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public int getBookingType() {
        return bookingType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public ArrayList<OrderFormItem> getWeborderForms() {
        return weborderForms;
    }

    public void setWeborderForms(ArrayList<OrderFormItem> weborderForms) {
        this.weborderForms = weborderForms;
    }

    public String getWebHotelId() {
        return webHotelId;
    }

    public void setWebHotelId(String webHotelId) {
        this.webHotelId = webHotelId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    public String getHotelBrand() {
        return hotelBrand;
    }

    public void setHotelBrand(String hotelBrand) {
        this.hotelBrand = hotelBrand;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelTel() {
        return hotelTel;
    }

    public void setHotelTel(String hotelTel) {
        this.hotelTel = hotelTel;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}
	public int getPerson() {
		return person;
	}

	public void setPerson(int person) {
		this.person = person;
	}


	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getGuestPhone() {
		return guestPhone;
	}

	public void setGuestPhone(String guestPhone) {
		this.guestPhone = guestPhone;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}

	public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public int getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}

	public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public Coupon getCouponEngine() {
        return couponEngine;
    }

    public void setCouponEngine(Coupon couponEngine) {
        this.couponEngine = couponEngine;
    }

    /**
     * Builds an order from an order JSON object, or returns null for null input. JSON keys mostly
     * match field names, with two renames: "innerId" goes to orderId and "roomTypeDesc" goes to
     * roomTypeName. Fields not listed here, such as guest details, prices other than totalPrice,
     * and payInfo, keep their defaults.
     */
    public static Order fromJson(JSONObject json) {
		if (json != null) {
			Order obj = new Order();			
			obj.setOrderId(json.getString("innerId"));
			obj.setHid(json.getString("hid"));
			obj.setHotelName(json.getString("hotelName"));
			obj.setRoomType(json.getString("roomType"));
			obj.setRoomTypeName(json.getString("roomTypeDesc"));
			obj.setCheckIn(json.getString("checkIn"));
			obj.setCheckOut(json.getString("checkOut"));
            obj.setTotalPrice(json.getString("totalPrice"));
            obj.setPayMode(json.getString("payMode"));
            obj.setCheckInDesc(json.getString("checkInDesc"));
            obj.setCheckOutDesc(json.getString("checkOutDesc"));
            // Any exception from reading status or roomNum is swallowed. If status fails, roomNum
            // is never read and keeps its default of 1. If only roomNum fails, status is already
            // set.
            try{
                obj.setStatus(json.getIntValue("status"));
                obj.setRoomNum(json.getIntValue("roomNum"));
            }catch (Exception e){

            }
            obj.setStatusDesc(json.getString("statusDesc"));
            obj.setCreateTime(json.getString("createTime"));
            // Outside the try, so an exception while reading "canDel" propagates to the caller and
            // no order is returned.
            obj.setCanDel(json.getIntValue("canDel"));
            obj.setDelDesc(json.getString("delDesc"));
			return obj;
		}
		return null;
	}
    
	/**
	 * Delegates to BaseModel's clone and casts the result. Any exception is swallowed, so callers
	 * must handle a null result.
	 */
	@Override
	public Order clone(){
		Order clone = null;
		try{
			clone = (Order) super.clone();
		}catch(Exception e){
			
		}
		return clone;
	}

	/**
	 * Small display item with an int action code, a name, a color and a url. Nothing in this class
	 * creates or reads it.
	 */
	public static class OrderHold implements InnModel {
        private int action;
        private String name;
        private String color;
        private String url;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Payment state of an order. The same nested type is held by Order.payInfo and by
     * OrderCreateInfo.payInfo.
     */
    public static class PayInfo implements InnModel {
        private int payStatus;
        private String payStatusDesc;
        private String payBeforeTime;
        private String payCancelTime;
        /**
         * The amount is text, while payStatus, payType and needPay are int codes whose meaning is
         * not set here.
         */
        private String payAmount;
        private int payType;
        private int needPay;

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayStatusDesc() {
            return payStatusDesc;
        }

        public void setPayStatusDesc(String payStatusDesc) {
            this.payStatusDesc = payStatusDesc;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPayBeforeTime() {
            return payBeforeTime;
        }

        public void setPayBeforeTime(String payBeforeTime) {
            this.payBeforeTime = payBeforeTime;
        }

        public String getPayCancelTime() {
            return payCancelTime;
        }

        public void setPayCancelTime(String payCancelTime) {
            this.payCancelTime = payCancelTime;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getNeedPay() {
            return needPay;
        }

        public void setNeedPay(int needPay) {
            this.needPay = needPay;
        }
    }

    /**
     * Named values for the bookingType int.
     */
    public static final int BOOKTYPE_CONFIG = 0;
    public static final int BOOKTYPE_API = 1;
}
