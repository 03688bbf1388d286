/*
 * Declares no methods; it serves only as a marker type.
 */
package com.selvavik.hotel.widget;

public abstract interface PasteListener
{
}
