/*
 * A name string paired with a color string.
 */
package com.selvavik.hotel.model;

/**
 * 图形字格式
 */
public class TextModel implements InnModel {
	public String name;
	public String color;
}
