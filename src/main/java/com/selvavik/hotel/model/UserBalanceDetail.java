package com.selvavik.hotel.model;

import java.util.ArrayList;

/** 货币-用户货币详细 */
public class UserBalanceDetail extends BaseModel {
	/** 流水 */
	public ArrayList<UserBalanceTrade> change;

	/** 显示账单功能 */
	public int                         isDetail;
}
