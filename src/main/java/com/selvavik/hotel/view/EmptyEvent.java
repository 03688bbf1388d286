/*
 * Event type with no payload; its class alone identifies the notification to subscribers.
 */
package com.selvavik.hotel.view;

public final class EmptyEvent  
{

}
