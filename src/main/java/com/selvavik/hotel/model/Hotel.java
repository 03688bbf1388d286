/*
 * A data bean for one hotel, filled either from a search list or from a hotel detail, with the
 * detail-only parts (share, images, comments, rooms) left null for list entries. Equality and
 * hashing rely only on hid, so the same hotel from different sources matches in collections.
 * Distance is not parsed; it starts at 0 and is compared by nearly. Other code reads status 0 as a
 * fully booked hotel.
 */
package com.selvavik.hotel.model;

import com.selvavik.hotel.protocol.model.HotelDetailResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One hotel of a search result (HotelsParser, short JSON keys in brackets) or of a hotel detail
 * (HotelDetailTask.applyHotelInfo). Two hotels are equal when their hid is equal.
 */
public class Hotel implements InnModel {

	private String hid;                 // hid
	private String name;                // na
	private String shortName;
	private String minPriceDesc;        // mpd
	private String minPrice;            // mp, "￥123起"
	private String logo;                // lg
	private String sv;                  // sv, service codes "wf","sw","pk"
	private String brand;               // hp, the hotel group id
	private String pt;                  // pt
	private String score;               // sc
	private String rt;                  // rt
	private String act;                 // act
	private String pc;                  // pc, an image URL
	private String address;
	private String region;
	private String phone;
	private String detailChangeTime;
	private String hotelGroupName;
	private double lat;                 // la
	private double lnt;                 // ln
	/**
	 * Stays 0 until it is set, so hotels without a computed distance count as the nearest in
	 * nearly.
	 */
	private double distance;            // set by HotelListUtils.updateDistances
	/**
	 * MarkerBitmapFactory treats 0 as fully booked; other values are not interpreted in this
	 * class.
	 */
	private int status;                 // st
	private int isFavorite;             // 0/1
	/**
	 * Stays null when no tags were set, so readers must check for null before iterating.
	 */
	private ArrayList<HotelTag> tags;   // tags
	private HotelDetailResult.HotelShare hotelShare;
	private HotelDetailResult.HotelImg hotelImg;
	private HotelDetailResult.CommentDetail commentDetail;
	private HotelDetailResult.RoomGroup roomGroup;

	/**
	 * Empty constructor, so parsers and bean mappers can create the object and then fill it
	 * through the setters.
	 */
	public Hotel() {
	}

	/**
	 * Partition test of HotelSorter: true when this hotel is nearer than the other one.
	 */
	public boolean nearly(Hotel other) {
		return distance < other.distance;
	}

	/**
	 * Only hid is compared, so two hotels with different prices or distances are still equal if
	 * their hids match.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Hotel))
			return false;
		String otherHid = ((Hotel) o).hid;
		// Two hotels that both lack a hid are equal to each other.
		return hid == null ? otherHid == null : hid.equals(otherHid);
	}

	/**
	 * Returns 0 for a null hid, which is consistent with equals treating null hids as equal.
	 */
	@Override
	public int hashCode() {
		return hid == null ? 0 : hid.hashCode();
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * The text MarkerBitmapFactory draws on the map marker; when it is null or empty, the marker
	 * shows its fallback label.
	 */
	public String getMinPriceDesc() {
		return minPriceDesc;
	}

	public void setMinPriceDesc(String minPriceDesc) {
		this.minPriceDesc = minPriceDesc;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSv() {
		return sv;
	}

	public void setSv(String sv) {
		this.sv = sv;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * The hotel group id (brand_type of the member cards); the same value as the brand.
	 */
	public String getGroupId() {
		// Reads the same field as getBrand; there is no separate setter.
		return brand;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDetailChangeTime() {
		return detailChangeTime;
	}

	public void setDetailChangeTime(String detailChangeTime) {
		this.detailChangeTime = detailChangeTime;
	}

	public String getHotelGroupName() {
		return hotelGroupName;
	}

	public void setHotelGroupName(String hotelGroupName) {
		this.hotelGroupName = hotelGroupName;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * See the status field: 0 is the value read as full.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * An int flag rather than a boolean, as noted on the field.
	 */
	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * Returns the list itself, so callers that change it change this hotel.
	 */
	public ArrayList<HotelTag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<HotelTag> tags) {
		this.tags = tags;
	}

	public HotelDetailResult.HotelShare getHotelShare() {
		return hotelShare;
	}

	public void setHotelShare(HotelDetailResult.HotelShare hotelShare) {
		this.hotelShare = hotelShare;
	}

	public HotelDetailResult.HotelImg getHotelImg() {
		return hotelImg;
	}

	public void setHotelImg(HotelDetailResult.HotelImg hotelImg) {
		this.hotelImg = hotelImg;
	}

	public HotelDetailResult.CommentDetail getCommentDetail() {
		return commentDetail;
	}

	public void setCommentDetail(HotelDetailResult.CommentDetail commentDetail) {
		this.commentDetail = commentDetail;
	}

	public HotelDetailResult.RoomGroup getRoomGroup() {
		return roomGroup;
	}

	public void setRoomGroup(HotelDetailResult.RoomGroup roomGroup) {
		this.roomGroup = roomGroup;
	}

	/**
	 * A coloured label of a hotel in the list (JSON "colour", "content").
	 */
	public static class HotelTag implements Serializable {
		private String colour;
		private String content;

		public String getColour() {
			return colour;
		}

		public void setColour(String colour) {
			this.colour = colour;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
