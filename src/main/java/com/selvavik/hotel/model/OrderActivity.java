/*
 * Model that carries only a list of order form rows, through a plain getter and setter.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

public class OrderActivity extends BaseModel {
	private ArrayList<OrderFormItem> weborderForms;

	public ArrayList<OrderFormItem> getWeborderForms() {
		return weborderForms;
	}

	public void setWeborderForms(ArrayList<OrderFormItem> weborderForms) {
		this.weborderForms = weborderForms;
	}

}
