/*
 * Wraps a byte array as a NameValue whose value is the Base64Util-encoded text of the whole array.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.protocol.NameValue;
import com.selvavik.hotel.utility.Base64Util;

public class ImgNameValue extends NameValue {
    public ImgNameValue(String name, byte[] value) {
        setName(name);
        // A null array leaves the value unset instead of failing.
        if(value != null) setValue(new String(Base64Util.encodeWithLength(value, value.length)));
    }
}
