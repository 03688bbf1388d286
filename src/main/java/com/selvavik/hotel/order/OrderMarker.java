/*
 * Declares a marker interface with no methods; OrderPreparer holds a field of this type.
 */
package com.selvavik.hotel.order;

public abstract interface OrderMarker
{
}
