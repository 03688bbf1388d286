/*
 * One balance transaction: color, description, amount and time, all as strings.
 */
package com.selvavik.hotel.model;

/** 货币-交易 */
public class UserBalanceTrade implements InnModel {
	public String                  color;
	public String                  changeDesc;
	public String                  changeAmount;
	public String                  time;
}
