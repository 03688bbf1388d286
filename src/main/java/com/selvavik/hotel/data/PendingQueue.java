/*
 * Holds a private static linked list of untyped objects, created empty.
 */
package com.selvavik.hotel.data;

import java.util.LinkedList;

public final class PendingQueue
{
    private static LinkedList<Object> queue = new LinkedList<Object>();
}
