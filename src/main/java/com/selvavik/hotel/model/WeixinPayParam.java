/*
 * Payment parameters partnerid, prepay_id, noncestr, timestamp, wxpackage and sign, all held as
 * strings.
 */
package com.selvavik.hotel.model;

public class WeixinPayParam extends BaseModel {
	public String partnerid;
	public String prepay_id;
	public String noncestr;
	public String timestamp;
	public String wxpackage;
	public String sign;
}
