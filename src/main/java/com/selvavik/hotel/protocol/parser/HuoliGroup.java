/*
 * An ArrayList that also carries a response status, a message and an extra Android Bundle, so a
 * list result can report stat and msg alongside its elements as an InnModel.
 */
package com.selvavik.hotel.protocol.parser;

import android.os.Bundle;

import com.selvavik.hotel.model.InnModel;

import java.util.ArrayList;

/**
 * 返回ArrayList
 * 
 */
public class HuoliGroup<T> extends ArrayList<T> implements InnModel
{
	private int stat;

	private String msg;

	private Bundle extra;

	public HuoliGroup()
	{
		super();
	}

	public HuoliGroup(int size)
	{
		super(size);
	}

	public Bundle getExtra()
	{
		return extra;
	}

	public void setExtra(Bundle extra)
	{
		this.extra = extra;
	}

	public int getStat()
	{
		return stat;
	}

	public void setStat(int stat)
	{
		this.stat = stat;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}


}
