/*
 * A bean for one hotel member card, filled by HotelCardParser or by fastjson through the
 * accessors, including the underscore ones. Besides the card's display data, it holds the bind
 * state and the bind status code, a list of notices, and nested objects for privileges, a credit
 * card link and the bind method. fillStatus and removeNotice are the only methods with logic. They
 * let the card list copy the status code and notices onto a card and then drop notices one subject
 * at a time.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A hotel member card: from HotelCardParser (/mmb/v1/mycard) or as a fastjson bean (/mmb/v1/binding,
 * CardListResult), whose property names are the accessor names below.
 */
public class HotelCard extends BaseModel {
	private String brandType;
	private String brandName;
	private String username;  // JSON "name" in HotelCardParser
	private String phone;  // JSON "mobile" in HotelCardParser
	private String cardNo;
	private String cardName;
	private String cardImg;
	private String moreEquity;
	private String backImg;
	private String backImg2;
	private String detailLogo;  // JSON "logo" in HotelCardParser
	private String logo;
	private String logos;
	private String ico;
	private String discount;
	private String unit;
	/**
	 * A colour string as delivered; this class does not parse it.
	 */
	private String backColor;  // colour string
	private String shortName;
	/**
	 * point, cash and coupon stay strings, as the counts are only displayed and never calculated
	 * here.
	 */
	private String point;  // points.count
	private String cash;  // cash.count
	private String coupon;  // coupon.count
	private String couponUrl;  // coupon.url
	private String bind_desc;
	private String nobind_desc;
	private String hint;
	private int status;  // 0 = binding paused
	/**
	 * The bound state, kept apart from status; fillStatus leaves it unchanged.
	 */
	private boolean bind;
	private ArrayList<Equity> equities;  // JSON "equity" in HotelCardParser
	private Share share;
	private HighInfo high;
	private StarHotelCropList corp_list;
	/**
	 * May be null. After fillStatus it is the same list object as on the source card, not a copy.
	 */
	private ArrayList<PullModel> notify_items;
	private BindParams bind_params;

	/**
	 * Copies the bind status code and the notices of the card from the card list into this card; whether
	 * this card is bound stays as it is (its callers move cards between the bound and the can-bind lists).
	 */
	public void fillStatus(HotelCard from) {
		// A null source leaves this card unchanged.
		if (from == null)
			return;
		status = from.status;
		// The reference is assigned, not copied, so a later removeNotice on either card also
		// removes the notice from the other card.
		notify_items = from.notify_items;
	}

	/**
	 * Removes the notices of the given subject (PullModel.SUBJECT_*).
	 */
	public void removeNotice(String subject) {
		if (notify_items == null)
			return;
		// Removes through the iterator, because calling remove on the list inside a for-each loop
		// would throw ConcurrentModificationException.
		Iterator<PullModel> it = notify_items.iterator();
		while (it.hasNext()) {
			PullModel notice = it.next();
			// Null entries are skipped and kept. TextUtils.equals treats two nulls as equal, so a
			// null subject removes only notices whose subject is also null.
			if (notice != null && TextUtils.equals(notice.getSubject(), subject))
				it.remove();
		}
	}

	public String getBrandType() {
		return brandType;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardImg() {
		return cardImg;
	}

	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}

	public String getMoreEquity() {
		return moreEquity;
	}

	public void setMoreEquity(String moreEquity) {
		this.moreEquity = moreEquity;
	}

	public String getBackImg() {
		return backImg;
	}

	public void setBackImg(String backImg) {
		this.backImg = backImg;
	}

	public String getBackImg2() {
		return backImg2;
	}

	public void setBackImg2(String backImg2) {
		this.backImg2 = backImg2;
	}

	public String getDetailLogo() {
		return detailLogo;
	}

	public void setDetailLogo(String detailLogo) {
		this.detailLogo = detailLogo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogos() {
		return logos;
	}

	public void setLogos(String logos) {
		this.logos = logos;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public String getBind_desc() {
		return bind_desc;
	}

	public void setBind_desc(String bind_desc) {
		this.bind_desc = bind_desc;
	}

	public String getNobind_desc() {
		return nobind_desc;
	}

	public void setNobind_desc(String nobind_desc) {
		this.nobind_desc = nobind_desc;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Whether the card is already bound to the user; it is kept apart from the status code.
	 */
	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	/**
	 * May be null when the source sent no privileges.
	 */
	public ArrayList<Equity> getEquities() {
		return equities;
	}

	public void setEquities(ArrayList<Equity> equities) {
		this.equities = equities;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public HighInfo getHigh() {
		return high;
	}

	public void setHigh(HighInfo high) {
		this.high = high;
	}

	public StarHotelCropList getCorp_list() {
		return corp_list;
	}

	public void setCorp_list(StarHotelCropList corp_list) {
		this.corp_list = corp_list;
	}

	public ArrayList<PullModel> getNotify_items() {
		return notify_items;
	}

	public void setNotify_items(ArrayList<PullModel> notify_items) {
		this.notify_items = notify_items;
	}

	public BindParams getBind_params() {
		return bind_params;
	}

	public void setBind_params(BindParams bind_params) {
		this.bind_params = bind_params;
	}

	/**
	 * One card privilege: a title and its lines of text.
	 */
	public static class Equity implements InnModel {
		private String title;
		private List<String> info;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<String> getInfo() {
			return info;
		}

		public void setInfo(List<String> info) {
			this.info = info;
		}
	}

	/**
	 * The high-level card part; credit_info.url links to the co-branded credit card page.
	 */
	public static class HighInfo implements InnModel {
		/**
		 * Public fields, so the bean mapper fills them directly; either level may be null when the
		 * data is absent.
		 */
		public CreditInfo credit_info;

		public static class CreditInfo implements InnModel {
			public String url;
		}
	}

	/**
	 * How a card is bound: type "wap" opens url in a web page, otherwise the native form.
	 */
	public static class BindParams implements InnModel {
		/**
		 * Compared against "wap" to choose between the web page at url and the native form; url
		 * matters only in the web case.
		 */
		private String type;
		private String url;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
