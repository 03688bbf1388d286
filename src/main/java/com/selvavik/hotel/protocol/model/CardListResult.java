/*
 * Sorts cards into two CardGroup sets, canbinding and binding, each split into fast and high lists
 * of HotelCard. It also holds a private Newbinding with two text strings, reached only through its
 * getter and setter.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.model.InnModel;

import java.util.ArrayList;

/**
 * 卡列表
 *
 */
public class CardListResult extends BaseModel {
	/**
	 * 可供绑定的卡
	 */
	public CardGroup canbinding;

	/**
	 * 已经绑定的卡
	 */
	public CardGroup binding;
	
	private Newbinding newbinding;
	
    public Newbinding getNewbinding() {
        return newbinding;
    }

    public void setNewbinding(Newbinding newbinding) {
        this.newbinding = newbinding;
    }

    /**
     * Both lists are public and start null, so an absent list and an empty one are different
     * states that readers must check.
     */
    public static class CardGroup implements InnModel {
		public ArrayList<HotelCard> fast; 
		
		public ArrayList<HotelCard> high; 
	}

	public static class Newbinding implements InnModel{
	    private String text1;
	    private String text2;
	    public String getText1() {
	        return text1;
	    }
	    public void setText1(String text1) {
	        this.text1 = text1;
	    }
	    public String getText2() {
	        return text2;
	    }
	    public void setText2(String text2) {
	        this.text2 = text2;
	    }
	}
}
