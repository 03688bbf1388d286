package com.selvavik.hotel.model;

import java.util.List;

/**
 * Reply of the map place search: status 0 means success, data holds the places found.
 */
public class MapAdWord implements InnModel {

	public int status;
	/**
	 * Null when the reply carries no data, so check it before iterating.
	 */
	public List<Data> data;

	/**
	 * One place: its name, its category ("a:b") and where it is.
	 */
	public static class Data implements InnModel {
		public String title;
		public String category;
		public Location location;
	}

	public static class Location implements InnModel {
		/**
		 * Plain degrees, in whatever datum the map service returns.
		 */
		public double lat;
		public double lng;
	}
}
