/*
 * An interface with no members, so implementing it adds a type but no obligations.
 */
package com.selvavik.hotel.widget;

public interface ListenerMarker {


}
