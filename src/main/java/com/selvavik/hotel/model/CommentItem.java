/*
 * Public-field base shared by Comment and CommentSummar; every field is a string and there is no
 * logic.
 */
package com.selvavik.hotel.model;

public class CommentItem implements InnModel{
    public String content; //评论内容
    public String vated;
    public String created_time;//评论时间
    public String chamber;
    public String hid;
    public String order_id;
    public String share_id;
}
