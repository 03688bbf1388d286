/*
 * Holds a single process-wide static flag, initialized, starting false.
 */
package com.selvavik.hotel.data;

public final class DataFlags
{
    public static boolean initialized = false;
}
