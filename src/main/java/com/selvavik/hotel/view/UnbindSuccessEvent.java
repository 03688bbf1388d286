package com.selvavik.hotel.view;

/**
 * 解绑事件
 */
public final class UnbindSuccessEvent {

}
