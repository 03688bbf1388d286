/*
 * Share content: a general message plus a text, title and URL for each of the weixin and
 * pengyouquan targets.
 */
package com.selvavik.hotel.model;

public class Share implements InnModel {
	public String                   sharemsg;

	public String                   weixin;
	public String                   weixin_title;
	public String                   weixin_url;
	public String                   pengyouquan;
	public String                   pengyouquan_title;
	public String                   pengyouquan_url;
}
