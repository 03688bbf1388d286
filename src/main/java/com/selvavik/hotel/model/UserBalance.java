/*
 * Balance response with a description, the amount and its unit symbol as strings, plus a list of
 * recharge ways, each with color, description and way text.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

/** 货币-用户货币 */
public class UserBalance extends BaseModel {
	/** 集团标题-货币描述 */
	public String                      balanceDesc;

	/** 货币数值 */
	public String                      balance;

	/** 货币单位 */
	public String                      symbol;

	/** 充值确认 */
	public ArrayList<RechargeWays>     rechargeWays;

	public static class                RechargeWays implements InnModel {
		public String                  color;
		public String                  description;
		public String                  way;
	}
}
