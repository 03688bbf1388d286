/*
 * Adds to BaseModel a nested Result holding one validateCode string; result is null until
 * assigned.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.InnModel;

public class AuthPic extends BaseModel{
    public Result result;
    
    public static class Result implements InnModel {
    	public String validateCode;
    }
}
