package com.selvavik.hotel.view;

/**
 * 促销弹窗领取按钮点击事件
 */
public final class PromotionClickEvent
{
}
