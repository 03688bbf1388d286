/*
 * Registration response whose nested result carries a card number and a password as strings.
 */
package com.selvavik.hotel.model;

public class RegisterResult extends BaseModel {
	public Result                   result;
	
        public static class Result implements InnModel {
		public String           cardno;
		public String           password;
	}

}
