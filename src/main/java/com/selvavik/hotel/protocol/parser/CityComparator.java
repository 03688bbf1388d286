/*
 * Orders City objects by their header string using String.compareTo; the CityParser passed in is
 * stored, but compare reads only the two headers.
 */
package com.selvavik.hotel.protocol.parser;

import com.selvavik.hotel.model.City;

import java.util.Comparator;

public final class CityComparator implements Comparator
{
	final CityParser cityPaser;

	public CityComparator(CityParser cityPaser)
	{
		this.cityPaser = cityPaser;
	}

	@Override
	public final int compare(Object obj, Object obj1)
	{
		City city = (City) obj;
		City city1 = (City) obj1;
		return city.header.compareTo(city1.header);
	}
}
