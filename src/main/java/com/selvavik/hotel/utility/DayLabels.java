package com.selvavik.hotel.utility;

/**
 * Holiday labels of the calendar by date. The app holds no holiday data, so no date has a label.
 */
public final class DayLabels
{
	private static DayLabels instance;

	/**
	 * The year is ignored. Every year shares one instance, created on first use.
	 */
	public static DayLabels forYear(int year)
	{
		if (instance == null)
		{
			instance = new DayLabels();
		}
		return instance;
	}

	/**
	 * @param month 1-based
	 * @return the label of the day, "" when it has none
	 */
	public String getLabel(int year, int month, int day)
	{
		return "";
	}
}
