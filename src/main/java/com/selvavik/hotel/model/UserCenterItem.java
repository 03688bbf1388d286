/*
 * One entry of the user-center list. type picks the entry from the TYPE_* codes, and itemtype may
 * equal ITEMTYPE_WAP. url, effect, logo, desc and phone carry the entry's data, each behind a
 * plain getter and setter.
 */
package com.selvavik.hotel.model;

public class UserCenterItem implements InnModel {
	
	public static final String TYPE_USER = "userinfo";		// 用户资料
	public static final String TYPE_COUPON = "mycoupons";	// 我的优惠券
	public static final String TYPE_CARD = "mycards";		// 我的会员卡
	public static final String TYPE_ORDER = "myorders";		// 我的订单
	public static final String TYPE_FAV = "myhotels";		// 我的收藏
	public static final String TYPE_KJ = "mykjinfo";		// 快捷入口
	public static final String TYPE_CONSUMERSERVICE = "feedback";		// 意见反馈
	public static final String TYPE_PHONE = "phone";		// 联系我们
	public static final String TYPE_ABOUT = "about";		// 关于
	public static final String TYPE_OTHER = "other";		// 扩展
	
	/**
	 * The only itemtype code declared here.
	 */
	public static final String ITEMTYPE_WAP = "wap";		// wap页面
	
	/**
	 * Holds one of the TYPE_* codes, including TYPE_WALLET declared below, though the setter
	 * accepts any string.
	 */
	private String type;
	private String name;
	private String logo;
	private String desc;
	private String itemtype;	// wap
	public static final String TYPE_WALLET = "wallet";		// 我的钱包
	private String url;
	private UserCenterItem.Effect effect; // 显示效果(字体颜色、字体风格)
	private String phone;			// 电话
	
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Effect getEffect() {
		return effect;
	}

	public void setEffect(Effect effect) {
		this.effect = effect;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * Style data for the entry: bold as an int and color as a string, both public and unchecked.
	 */
	public static class Effect implements InnModel {
		public int bold;
		public String color;
	}

}
