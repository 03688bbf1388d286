/*
 * Search ad response holding a list of Serializable items, each with title, sitename, tag,
 * location and source strings.
 */
package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.List;

public class SearchAdBean extends BaseModel {
	public List<Items>       result;

	public static class      Items implements Serializable {
		public String        title;
		public String        sitename;
		public String        tag;
		public String        location;
		public String        source;
	}
}
