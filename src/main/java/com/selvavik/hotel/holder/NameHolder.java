/*
 * Mutable holder for one name string in a public field.
 */
package com.selvavik.hotel.holder;

public final class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
