/*
 * Result of creating a booking: the internal and third-party order numbers, a status code with its
 * text, a tip and its color, basic price information, and payment state. It reuses Order.PayInfo,
 * so payment data has the same shape here as on a full Order. The class only stores values, with
 * plain accessors and no parsing or checks.
 */
package com.selvavik.hotel.model;

import com.selvavik.hotel.model.Order.PayInfo;

/**
 * 预定信息相关
 *
 */
public class OrderCreateInfo extends BaseModel {
    private String innerId; //订单号
    private String color; //订单信息颜色
    private String tips; // 普通文本提示
    private String outId;//第三方订单号
    private int status; //  预定状态码  int
    private String statusDesc;//预定状态描述
    private OrderBasicInfo basicInfo; //基础信息
    /**
     * The same nested type as Order.payInfo, imported from Order.
     */
    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public OrderBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(OrderBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    /**
     * Carries the user rank and the total price as public fields with no accessors, read and
     * written directly under the names shown.
     */
    public static class OrderBasicInfo implements InnModel{
        public String userrank;
        public String price_total;
    }
}
