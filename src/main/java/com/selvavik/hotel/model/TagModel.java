/*
 * Tag with a content text and a colour string, both stored as given through plain getters and
 * setters.
 */
package com.selvavik.hotel.model;

public class TagModel implements InnModel {

	private String content;
	private String colour;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}
}
