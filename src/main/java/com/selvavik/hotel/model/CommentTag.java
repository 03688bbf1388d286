/*
 * Comment tag with alignment, kind, name and x/y positions held as percentage strings; rotated
 * starts false and type starts 101.
 */
package com.selvavik.hotel.model;

public class CommentTag implements InnModel{
    public Boolean rotated = false;
    public Integer type = 101;
    public String source;
    public String align;
    public String x_percent;
    public String y_percent;
    public String name;
    public String kind;
    public String card_id;
}
