/*
 * Models hotel detail data as a tree: the top object holds a HotelInfo, a RoomGroup and a grab
 * list of ActionParam, and each branch nests further holders for images, share text, comments,
 * rooms, bookings and prices. Room is recursive, since its favorableRooms and companyRooms lists
 * hold more Room objects, and its getMinPrice walks the favorable list to find the cheapest
 * parsable RoomPrice. Apart from that method, every member is a private field with a plain getter
 * and setter that store and return references without copying, so lists fetched from here are
 * shared with the model. No call order is required; unset fields stay null, 0 or 0.0.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.InnModel;
import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.TagModel;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;

public class HotelDetailResult extends BaseModel {
    
    /**
     * Hotel-level data; null until set, so callers reading detail fields must check it first.
     */
    private HotelInfo detail;
    
    /**
     * Room listing and stay dates, held apart from detail so either can be set without the other.
     */
    private RoomGroup roomGroup;
    
    /**
     * List of ActionParam entries; the getter below returns this same list instance, not a copy.
     */
    private ArrayList<ActionParam> grab;
    
    public ArrayList<ActionParam> getGrab(){
        return grab;
    }
    
    public void setGrab(ArrayList<ActionParam> grab){
        this.grab = grab;
    }
    
    public HotelInfo getDetail() {
        return detail;
    }

    public void setDetail(HotelInfo detail) {
        this.detail = detail;
    }

    public RoomGroup getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(RoomGroup roomGroup) {
        this.roomGroup = roomGroup;
    }

    /**
     * Holds the hotel's descriptive fields; hid here and RoomGroup's hid are separate values that
     * nothing in this class keeps in step.
     */
    public static class HotelInfo implements InnModel {
        private String hid;
        private String hotelGroupName;
        private String group;
        private String detailChangeTime;

        private String fullName;
        
        private String shortName;
        
        /**
         * lnt and lat are primitive doubles, so an unset pair reads as 0.0 and 0.0 rather than
         * null, and callers cannot tell a missing value from zero.
         */
        private double lnt;
        
        private double lat;
        
        private String address;
        
        private String region;

        /**
         * An int rather than a boolean; this class gives its values no meaning, and it reads 0
         * when never set.
         */
        private int isFavorite;
        
        private HotelShare share;
        
        /**
         * Int status with no meaning fixed here; reads 0 when absent, which cannot be told apart
         * from an explicit 0.
         */
        private int status;
        
        private String pic;
        
        private String phone;
        
        private String service;
        
        /**
         * Nested score and count holder; it may be null while the rest of the detail is set.
         */
        private CommentDetail commentDetail;
        
        /**
         * Gallery holder; null when no image data was set, and independent of the single pic
         * string above.
         */
        private HotelImg hotelImg;
        
        public HotelShare getShare() {
            return share;
        }

        public void setShare(HotelShare share) {
            this.share = share;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHotelGroupName() {
            return hotelGroupName;
        }

        public void setHotelGroupName(String hotelGroupName) {
            this.hotelGroupName = hotelGroupName;
        }

        public String getDetailChangeTime() {
            return detailChangeTime;
        }

        public void setDetailChangeTime(String detailChangeTime) {
            this.detailChangeTime = detailChangeTime;
        }

        public HotelImg getHotelImg() {
            return hotelImg;
        }

        public void setHotelImg(HotelImg hotelImg) {
            this.hotelImg = hotelImg;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public CommentDetail getCommentDetail() {
            return commentDetail;
        }

        public void setCommentDetail(CommentDetail commentDetail) {
            this.commentDetail = commentDetail;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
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

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Keeps imgNum as its own int beside hotelImgs; nothing here recomputes it from the list, so
     * the two can differ, for example imgNum 12 with a list of 3 items.
     */
    public static class HotelImg implements InnModel {
        private ArrayList<HotelImgItem> hotelImgs;
        
        private int imgNum;

        public int getImgNum() {
            return imgNum;
        }

        public void setImgNum(int imgNum) {
            this.imgNum = imgNum;
        }

        public ArrayList<HotelImgItem> getHotelImgs() {
            return hotelImgs;
        }

        public void setHotelImgs(ArrayList<HotelImgItem> hotelImgs) {
            this.hotelImgs = hotelImgs;
        }
    }

    /**
     * One gallery image; clipHeight is a primitive int defaulting to 0, while name, url and type
     * stay null until set.
     */
    public static class HotelImgItem implements InnModel {
        private String name;

        private String url;

        private String type;

        private int clipHeight;
        
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getClipHeight() {
            return clipHeight;
        }

        public void setClipHeight(int clipHeight) {
            this.clipHeight = clipHeight;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Share text per channel; weixin, weixintitle, weixinurl and weiboMessage are independent
     * strings, so a title can be present while the url is null.
     */
    public static class HotelShare implements InnModel {
        private String weixin;
        private String weixintitle;
        private String weixinurl;
        private String weiboMessage;

        public String getWeiboMessage() {
            return weiboMessage;
        }

        public void setWeiboMessage(String weiboMessage) {
            this.weiboMessage = weiboMessage;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeixintitle() {
            return weixintitle;
        }

        public void setWeixintitle(String weixintitle) {
            this.weixintitle = weixintitle;
        }

        public String getWeixinurl() {
            return weixinurl;
        }

        public void setWeixinurl(String weixinurl) {
            this.weixinurl = weixinurl;
        }
    }

    /**
     * score and commentNum are strings, so any numeric use needs parsing by the caller, and no
     * range or format is checked here.
     */
    public static class CommentDetail implements InnModel {
        private String score;

        private String commentNum;

        private String detailUrl;

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }
    }

    /**
     * Stay and room-list data; checkIn, checkOut and checkInDays are separate strings, with no
     * check that the day count matches the two dates.
     */
    public static class RoomGroup implements InnModel {
        private String date;
        private String checkIn;
        private String checkOut;
        private String checkInDays;
        private String hid;
        private String roomStatusChangeTime;

        /**
         * status and dataStatus are distinct ints, both 0 until set; this class gives neither
         * value a meaning.
         */
        private int status;
        
        private int dataStatus;
        
        private String mpd;
        
        /**
         * hdRooms and starHdRooms are separate lists; nothing here merges them, deduplicates them
         * or stops one Room from appearing in both.
         */
        private ArrayList<Room> hdRooms;
        
        private ArrayList<Room> starHdRooms;
        
        public ArrayList<Room> getStarHdRooms() {
            return starHdRooms;
        }

        public void setStarHdRooms(ArrayList<Room> starHdRooms) {
            this.starHdRooms = starHdRooms;
        }

        public String getMpd() {
            return mpd;
        }

        public void setMpd(String mpd) {
            this.mpd = mpd;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        
        public int getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public String getRoomStatusChangeTime() {
            return roomStatusChangeTime;
        }

        public void setRoomStatusChangeTime(String roomStatusChangeTime) {
            this.roomStatusChangeTime = roomStatusChangeTime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public String getCheckInDays() {
            return checkInDays;
        }

        public void setCheckInDays(String checkInDays) {
            this.checkInDays = checkInDays;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public ArrayList<Room> getHdRooms() {
            return hdRooms;
        }

        public void setHdRooms(ArrayList<Room> hdRooms) {
            this.hdRooms = hdRooms;
        }
    }

    /**
     * A room entry that can nest further rooms through favorableRooms and companyRooms, forming a
     * tree of any depth.
     */
    public static class Room implements InnModel {
        private String roomName;
        
        private String favRoomName;

        private String roomImg;
        
        /**
         * Booking data, including the RoomPrice that getMinPrice reads on the nested favorable
         * rooms.
         */
        private RoomBooking booking;
        
        private RoomDescription description;
        
        /**
         * The only list getMinPrice inspects; companyRooms and this room's own booking are not
         * considered by it.
         */
        private ArrayList<Room> favorableRooms;
        
        private ArrayList<Room> companyRooms;
        
        public ArrayList<Room> getCompanyRooms() {
            return companyRooms;
        }

        public void setCompanyRooms(ArrayList<Room> companyRooms) {
            this.companyRooms = companyRooms;
        }

        public String getFavRoomName() {
            return favRoomName;
        }

        public void setFavRoomName(String favRoomName) {
            this.favRoomName = favRoomName;
        }

        public RoomDescription getDescription() {
            return description;
        }

        public void setDescription(RoomDescription description) {
            this.description = description;
        }

        public ArrayList<Room> getFavorableRooms() {
            return favorableRooms;
        }

        public void setFavorableRooms(ArrayList<Room> favorableRooms) {
            this.favorableRooms = favorableRooms;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomImg() {
            return roomImg;
        }

        public void setRoomImg(String roomImg) {
            this.roomImg = roomImg;
        }

        public RoomBooking getBooking() {
            return booking;
        }

        public void setBooking(RoomBooking booking) {
            this.booking = booking;
        }
        
        /**
         * Returns the RoomPrice with the lowest integer price among this room's direct
         * favorableRooms, or null when GeneralUtil.sizeOf reports no entries or no entry
         * qualifies. Nested lists inside those children are not visited. The result is the child's
         * own RoomPrice instance, so editing it changes that child. Example with prices 300, 250,
         * 180: 300 becomes the minimum, 250 replaces it, then 180 wins and its RoomPrice is
         * returned.
         */
        public RoomPrice getMinPrice() {
            RoomPrice priceBean = null;
            if(GeneralUtil.sizeOf(this.favorableRooms) > 0){
                // Starts at Integer.MAX_VALUE so the first parsable price always wins; a price
                // equal to that value could never be chosen, because the comparison is strict.
                int minPrice = Integer.MAX_VALUE;
                // The try wraps the whole loop, so the first price that fails to parse, such as
                // 199.5, a null price or any non-digit text, ends the scan. Rooms after it are
                // never examined, and the lowest among earlier rooms is returned, or null if none
                // came before; with prices 300, abc, 100 the result is the RoomPrice of 300. A
                // leading minus sign does parse, so -1 would be picked as lowest.
                try{
                    for(Room innerBean : this.favorableRooms){
                        // Children without a booking or without a RoomPrice are skipped rather
                        // than treated as an error.
                        if(innerBean.getBooking() != null && innerBean.getBooking().getRoomPrice() != null){
                            int tmpPrice = Integer.parseInt(innerBean.getBooking().getRoomPrice().getPrice());
                            // The strict comparison keeps the earliest of equal prices, so ties
                            // resolve to list order.
                            if(tmpPrice < minPrice){
                                priceBean = innerBean.getBooking().getRoomPrice();
                                minPrice = tmpPrice;
                            }
                        }
                    }
                }catch(Exception e){
                    // unparsable price: keep the lowest found so far
                }
            }
            
            return priceBean;
        }
    } 

    /**
     * Text and tag data for a room; paymentType and backCash are strings with no format enforced
     * here, and the tags and roomDescriptions lists stay null until set.
     */
    public static class RoomDescription implements InnModel {
        
        private String basicInfo;
        
        private String roomTips;
        
        private ArrayList<TagModel> tags;
        
        private String roomNumDesc;
        
        private String paymentType;
        
        private String backCash;
        
        private ArrayList<KeyValueModel> roomDescriptions;

        public String getRoomTips() {
            return roomTips;
        }

        public void setRoomTips(String roomTips) {
            this.roomTips = roomTips;
        }

        public ArrayList<TagModel> getTags() {
            return tags;
        }

        public void setTags(ArrayList<TagModel> tags) {
            this.tags = tags;
        }

        public String getBasicInfo() {
            return basicInfo;
        }

        public void setBasicInfo(String basicInfo) {
            this.basicInfo = basicInfo;
        }

        public String getRoomNumDesc() {
            return roomNumDesc;
        }

        public void setRoomNumDesc(String roomNumDesc) {
            this.roomNumDesc = roomNumDesc;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getBackCash() {
            return backCash;
        }

        public void setBackCash(String backCash) {
            this.backCash = backCash;
        }

        public ArrayList<KeyValueModel> getRoomDescriptions() {
            return roomDescriptions;
        }

        public void setRoomDescriptions(ArrayList<KeyValueModel> roomDescriptions) {
            this.roomDescriptions = roomDescriptions;
        }
    }
    
    /**
     * Booking state for one room; status and bookingType are ints that read 0 when absent, and
     * roomPrice may be null, which getMinPrice treats as a skip.
     */
    public static class RoomBooking implements InnModel {
        private RoomPrice roomPrice;
        
        private String button;
        
        /**
         * 订房状态
         */
        private int status;
        
        /**
         * 房型ID
         */
        private String roomId;
        
        /**
         * 优惠房型ID
         */
        private String ratePlanId;
        
        /**
         * 订房类型
         */
        private int bookingType;
        
        /**
         * Phone entries as KeyValueModel pairs; the getter hands back this same list.
         */
        private ArrayList<KeyValueModel> tels;

        public ArrayList<KeyValueModel> getTels() {
            return tels;
        }

        public void setTels(ArrayList<KeyValueModel> tels) {
            this.tels = tels;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRatePlanId() {
            return ratePlanId;
        }

        public void setRatePlanId(String ratePlanId) {
            this.ratePlanId = ratePlanId;
        }

        public int getBookingType() {
            return bookingType;
        }

        public void setBookingType(int bookingType) {
            this.bookingType = bookingType;
        }

        public RoomPrice getRoomPrice() {
            return roomPrice;
        }

        public void setRoomPrice(RoomPrice roomPrice) {
            this.roomPrice = roomPrice;
        }
    }
    
    /**
     * Pricing for one room. price is a string that getMinPrice parses with Integer.parseInt, so
     * only plain whole numbers, optionally signed, take part in that comparison; display pieces
     * such as symbol, priceDesc and priceSuffix are kept apart from it.
     */
    public static class RoomPrice implements InnModel {
        
        private int priceType;
        
        private String price;
        
        private String priceMarket;
        
        /**
         * member here is a single string, separate from the memberPrices list below; nothing keeps
         * the two consistent.
         */
        private String member;
        
        private String symbol;
        
        private String priceDesc;
        
        private String priceSuffix;
        
        /**
         * Per-member prices as MemberPrice entries, each with its own price and member strings;
         * getMinPrice never looks at these.
         */
        private ArrayList<MemberPrice> memberPrices;
        
        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public String getPriceSuffix() {
            return priceSuffix;
        }

        public void setPriceSuffix(String priceSuffix) {
            this.priceSuffix = priceSuffix;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getPriceType() {
            return priceType;
        }

        public void setPriceType(int priceType) {
            this.priceType = priceType;
        }

        public String getPriceMarket() {
            return priceMarket;
        }

        public void setPriceMarket(String priceMarket) {
            this.priceMarket = priceMarket;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public ArrayList<MemberPrice> getMemberPrices() {
            return memberPrices;
        }

        public void setMemberPrices(ArrayList<MemberPrice> memberPrices) {
            this.memberPrices = memberPrices;
        }
    }

    /**
     * One member price pair; both fields are strings stored as given, with no parsing or
     * validation.
     */
    public static class MemberPrice implements InnModel {
        private String price;

        private String member;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }
    }
}
