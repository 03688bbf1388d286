/*
 * Adds a single public validateCode string field to BaseModel.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

public class VarifyPhone extends BaseModel{
    public String validateCode;
}
