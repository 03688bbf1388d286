/*
 * Mutable wrapper for a single boolean flag that callers read and change directly through its
 * public field.
 */
package com.selvavik.hotel.view;

public final class BooleanHolder
{
    public boolean enabled;
    
    public BooleanHolder(boolean enabled)
    {
        this.enabled = enabled;
    }
}
