/*
 * Wallet response holding a list of ItemModel entries.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class UserWallet extends BaseModel {
	public ArrayList<ItemModel> walletList;
}
