/*
 * Represents one customer-service chat message: row id, message id, type, text, link, thumbnail,
 * image URL, title, auto-reply flag, send and read state, and send time. Type strings come in a
 * user set and a server set, and getServerType folds the stored msgtype into the server
 * vocabulary. Most string fields start as empty strings, but msgtype starts null until a
 * constructor or setMsgtype assigns it.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

public class ConsumerServiceMsgModel extends BaseModel{
	
	private static final long serialVersionUID = -6510783868057011983L;
	
	/**
	 * isSended holds one of these three values. Because INIT is 0, which is also the int default,
	 * a message built without an explicit state counts as init.
	 */
	public static final int MSG_ISSENDED_SEND_INIT      = 0;
	public static final int MSG_ISSENDED_SEND_SUCCESS   = 1;
	public static final int MSG_ISSENDED_SEND_FAIL      = 2;
	
	public static final String MSG_TYPE_USER_TEXT   = "user_text";  //用户文本消息
	public static final String MSG_TYPE_USER_PIC    = "user_image"; //用户图片消息
	/**
	 * The server text and image strings equal MSG_SERVER_TYPE_TEXT and MSG_SERVER_TYPE_IMG, so
	 * server messages keep their own type in getServerType.
	 */
	public static final String MSG_TYPE_SERVER_TEXT = "text";       //服务器返回的文本消息
	public static final String MSG_TYPE_SERVER_PIC  = "image";      //服务器返回的图片消息
	public static final String MSG_TYPE_SERVER_CARD  = "news";      //服务器返回的卡片
	
	public static final String MSG_SERVER_TYPE_TEXT   = "text";         //文本
	public static final String MSG_SERVER_TYPE_IMG   = "image";         //图片
	public static final String MSG_SERVER_TYPE_CARD   = "news";         //卡片

	/**
	 * rowId is read and written through get_id/set_id rather than a rowId-named pair.
	 */
	private int rowId;
	private String msgid = "";
	private String msgtype;
	private String text="";
	private String link="";
	private String thumb="";
	private String imgurl="";
	private String title="";
	private int autoreply;
	
	private int isSended; //发送状态，见 MSG_ISSENDED_*
	private int isReaded;
	private String sendTime = "";
	
	private boolean nextTimeIgnored = false;

	public ConsumerServiceMsgModel() {
		super();
	}

	/**
	 * This constructor leaves link, thumb, imgurl and title at "" and autoreply at 0. A null msgid
	 * or sendTime passed here replaces the "" defaults.
	 */
	public ConsumerServiceMsgModel(int rowId, String msgid, String msgtype, String text, int isSended, int isReaded, String sendTime) {
		super();
		this.rowId = rowId;
		this.msgid = msgid;
		this.msgtype = msgtype;
		this.text = text;
		this.isSended = isSended;
		this.isReaded = isReaded;
		this.sendTime = sendTime;
	}
	
	
	/**
	 * Here msgid and sendTime stay "", and rowId, isSended and isReaded stay 0, so the message
	 * starts in the init send state.
	 */
	public ConsumerServiceMsgModel(String msgtype, String text) {
		super();
		this.msgtype = msgtype;
		this.text = text;
	}

	public int get_id() {
		return rowId;
	}

	public void set_id(int rowId) {
		this.rowId = rowId;
	}

	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	public int getAutoreply() {
		return autoreply;
	}
	public void setAutoreply(int autoreply) {
		this.autoreply = autoreply;
	}

	public int getIsSended() {
		return isSended;
	}

	public void setIsSended(int isSended) {
		this.isSended = isSended;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	
	public boolean isNextTimeIgnored() {
		return nextTimeIgnored;
	}

	public void setNextTimeIgnored(boolean nextTimeIgnored) {
		this.nextTimeIgnored = nextTimeIgnored;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	  * 转换成 服务器返回的消息类型
	  * @return
	  */
	public String getServerType() {
		// TextUtils.equals treats nulls safely, so every msgtype maps somewhere. For example
		// "user_text" gives "text" and "user_image" gives "image", while "news" or null fall
		// through to the default "text".
		return TextUtils.equals(msgtype, MSG_TYPE_SERVER_TEXT) || TextUtils.equals(msgtype, MSG_TYPE_USER_TEXT)
				? MSG_SERVER_TYPE_TEXT
				: TextUtils.equals(msgtype, MSG_TYPE_SERVER_PIC) || TextUtils.equals(msgtype, MSG_TYPE_USER_PIC)
				? MSG_SERVER_TYPE_IMG
				: MSG_SERVER_TYPE_TEXT;
	}
		
}
