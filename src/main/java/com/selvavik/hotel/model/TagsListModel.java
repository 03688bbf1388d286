/*
 * Tag list response: usertags holds TagU entries with a kind and a name, and result holds Tags,
 * which add a card_id to those two fields.
 */
package com.selvavik.hotel.model;

import java.util.List;

public class TagsListModel extends BaseModel {

	private List<TagU> usertags;
	private List<Tags> result;

	public List<TagU> getUsertags() {
		return usertags;
	}

	public void setUsertags(List<TagU> usertags) {
		this.usertags = usertags;
	}

	public List<Tags> getResult() {
		return result;
	}

	public void setResult(List<Tags> result) {
		this.result = result;
	}

	public static class Tags extends TagU {
		public String card_id;
	}

	public static class TagU implements InnModel {
		public String kind;
		public String name;
	}

}
