/*
 * Holds one request parameter as a name and an untyped value, changeable through setters;
 * BaseProtocol copies it into the POST JSON body and drops it when the value is null.
 */
package com.selvavik.hotel.protocol;

import com.selvavik.hotel.model.InnModel;

public class NameValue implements InnModel {
    private String name;
    private Object value;

    public NameValue() {}

    public NameValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
