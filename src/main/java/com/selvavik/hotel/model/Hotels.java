/*
 * Holds one hotel search reply as plain bean state: every field has a getter and setter pair,
 * nothing is computed or checked, and each value is exactly what was last set.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

/**
 * Hotel search result (HotelsParser): search radius mr, the search point lat/lnt, the dates in/out,
 * sh, and the hotels ("hls").
 */
public class Hotels extends BaseModel {

	/**
	 * A primitive double, so an unset radius reads as 0.0; the same holds for lat and lnt.
	 */
	private double mr;
	private double lat;
	private double lnt;
	private String in;
	private String out;
	private String sh;
	/**
	 * Null until setHotels is called; the getter hands back the stored list itself, so a caller
	 * that changes it changes this model.
	 */
	private ArrayList<Hotel> hotels;

	public double getMr() {
		return mr;
	}

	public void setMr(double mr) {
		this.mr = mr;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLnt() {
		return lnt;
	}

	public void setLnt(double lnt) {
		this.lnt = lnt;
	}

	public String getIn() {
		return in;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getSh() {
		return sh;
	}

	public void setSh(String sh) {
		this.sh = sh;
	}

	public ArrayList<Hotel> getHotels() {
		return hotels;
	}

	public void setHotels(ArrayList<Hotel> hotels) {
		this.hotels = hotels;
	}
}
