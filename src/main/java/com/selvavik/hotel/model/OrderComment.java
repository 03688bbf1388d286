/*
 * Display data for the review attached to an order: a star rating, the review text, an icon, a
 * color, a name and a target url. Order.comments holds one instance. Every member is a plain
 * getter or setter, and none validates its value.
 */
package com.selvavik.hotel.model;

public class OrderComment implements InnModel {
    /**
     * A float, so fractional ratings such as 4.5 can be stored; no range is enforced.
     */
    private float star;//订单星星数
    private String note;//顶单评论
    private String icon;//icon
    private String color;//颜色
    private String name;//订单名称
    private String url;//跳转url
    /**
     * Held as a String rather than a boolean, so callers must compare its text.
     */
    private String hasComment;//是否有点评

    public String getHasComment() {
        return hasComment;
    }

    public void setHasComment(String hasComment) {
        this.hasComment = hasComment;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
