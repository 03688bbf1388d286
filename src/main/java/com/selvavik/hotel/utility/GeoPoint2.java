/*
 * Plain mutable holder for a latitude and longitude pair.
 */
package com.selvavik.hotel.utility;

public final class GeoPoint2
{
  public double latitude;
  public double longitude;
}
