/*
 * Plain data holder for a position: coordinates, accuracy, altitude, fix time, address text and a
 * type tag. AmapLocationProvider and reverseGeocode fill it, and LocationFetchTask tags it
 * type_locate. distanceTo and equals compare positions by latitude and longitude only.
 */
package com.selvavik.hotel.location;

import com.selvavik.hotel.model.InnModel;

/**
 * 位置信息
 */
public class InnLocation implements InnModel {
    /**
     * Values for the type field; LocationFetchTask sets type_locate on device fixes.
     */
    public static final int type_locate = 1;
    public static final int type_city = 2;
    public static final int type_place = 3;

    /**
     * Defaults to 0, which matches none of the type constants, until setType is called.
     */
    private int type;
    private String city;
    private String address;
    private String shortAddress;

    private double longitude;
    private double latitude;
    /**
     * Copied from the AMap fix time; stays 0 on locations built by reverseGeocode.
     */
    private long time;

    private float accuracy;
    private double altitude;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;

    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the distance in metres through LocationUtils.distance; a null argument yields 0.
     */
    public float distanceTo(InnLocation loc) {
        if (this == null || loc == null) {
            return 0;
        }

        float distance = LocationUtils.distance(this.getLatitude(), this
                .getLongitude(), loc.getLatitude(), loc.getLongitude());
        return distance;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAltitude() {
        return this.altitude;
    }

    /**
     * Address, time and accuracy are ignored: objects with exactly equal latitude and longitude
     * doubles are equal, so a provider fix and its reverse-geocoded copy compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof InnLocation)) {
            return false;
        }

        InnLocation loc = (InnLocation) obj;

        if (loc.getLatitude() == this.getLatitude()
                && loc.getLongitude() == this.getLongitude()) {
            return true;
        }

        return false;

    }

}
