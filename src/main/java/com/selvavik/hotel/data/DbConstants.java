/*
 * Holds no members, so nothing in the package reads from it.
 */
package com.selvavik.hotel.data;

public final class DbConstants{
}
