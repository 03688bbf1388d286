/*
 * Static helpers that parse and format dates with SimpleDateFormat in the default time zone, give
 * Chinese weekday labels, count days and durations, and test booking-date bounds. Each call builds
 * its own formatter, so no formatter state is shared between calls or threads. Several methods
 * absorb parse errors and return an empty string, null or the current time rather than throwing,
 * so callers must check what comes back. Weekday lookups index the name arrays directly with
 * Calendar.DAY_OF_WEEK.
 */
package com.selvavik.hotel.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {
	/**
	 * The three arrays are indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7
	 * (Saturday), so index 0 is an empty placeholder and no offset is needed.
	 */
	public static final String[] cnDayChars = { "", "日", "一", "二", "三", "四",
			"五", "六" };

	public static final String[] cnWeekNames = { "", "周日", "周一", "周二", "周三",
			"周四", "周五", "周六" };

	public static final String[] cnStarWeekNames = { "", "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	/**
	 * 1000*60*60*24 = 86,400,000, which fits in an int before it is widened to long.
	 */
	public static long oneDayMillis = 1000 * 60 * 60 * 24;

	public static String getWeekName(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the trace is printed and the calendar keeps the current time, so
			// the method returns today's weekday label rather than null.
			calendar.setTime(formatter.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		int num = calendar.get(Calendar.DAY_OF_WEEK);
		if (num < 0 || num > 7) {
			return null;
		}
		return cnWeekNames[num];
	}

	/**
	 * Parses yyyy-MM-dd, adds exactly 24 hours of milliseconds, and formats the result back in the
	 * same pattern; unparseable input yields an empty string, which is also what gets logged.
	 */
	public static String getNextDay(String strDate) {
		String dateString = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			long dateMillons = 1000 * 60 * 60 * 24;
			Date date = formatter.parse(strDate);
			long aDayLater = date.getTime() + dateMillons;
			Date dateTmp = new Date();
			dateTmp.setTime(aDayLater);
			dateString = formatter.format(dateTmp);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger.debug("TimeUtil", "format indate:" + strDate + " -to- outDate:"
				+ dateString);
		return dateString;
	}

	/**
	 * The hours 00 through 05 count as the previous day: at 05:59 this formats yesterday's date,
	 * and at 06:00 it formats today's date.
	 */
	public static String formatBusinessDate(String fmt) {
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(fmt);
		String date = "";
		if (today.getHours() <= 5) {
			today.setTime(today.getTime() - oneDayMillis);
			date = formatter.format(today);
		} else {
			date = formatter.format(today);
		}
		return date;
	}

	public static String formatYesterday(String fmt) {
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(fmt);
		today.setTime(today.getTime() - oneDayMillis);
		return formatter.format(today);
	}

	public static String formatNow(String fmt) {
		SimpleDateFormat formatter = new SimpleDateFormat(fmt);
		Date today = new Date();
		return formatter.format(today);
	}

	public static String formatTomorrow(String fmt) {
		SimpleDateFormat formatter = new SimpleDateFormat(fmt);
		Date today = new Date();
		// Uses System.currentTimeMillis() rather than the Date just built; both read the same
		// clock, so the result is the current moment plus one day.
		today.setTime(System.currentTimeMillis() + oneDayMillis);
		return formatter.format(today);
	}

	@SuppressWarnings("deprecation")
	public static int getCurrentHour() {
		return new Date().getHours();
	}

	@SuppressWarnings("deprecation")
	public static int daysBetween(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return 0;
		}
		long time1 = date1.getTime();
		long time2 = date2.getTime();
		long diff = time2 - time1;
		return (int) (diff / 86400000L);
	}

	@SuppressWarnings("deprecation")
	public static int daysBetween(String date1, String date2, String fmt) throws ParseException {
		if (date1 == null || date2 == null) {
			return 0;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(fmt);

		long time1 = formatter.parse(date1).getTime();
		long time2 = formatter.parse(date2).getTime();
		long diff = time2 - time1;
		return (int) (diff / 86400000L);
	}

	/**
	 * long1 must be non-null whenever long2 is. Zero parts are left out: 3,725,000 ms gives
	 * 1小时2分钟5秒. Exactly one hour is not greater than the threshold, so it takes the minutes branch
	 * and prints 60分钟. Spans under one second, and spans where the end is not after the start,
	 * give an empty string.
	 */
	public static String formatDuration(Date long1, Date long2) {
		if (long2 != null) {
			long startTime = long1.getTime();
			long endTime = long2.getTime();
			if (endTime > startTime) {
				StringBuilder builder = new StringBuilder();
				long diffTime = endTime - startTime;
				if (diffTime > 60 * 60 * 1000) {
					builder.append(diffTime / (60 * 60 * 1000)).append("小时");
					int leavedMins = (int) ((diffTime % (60 * 60 * 1000)) / (60 * 1000));

					if (leavedMins != 0) {
						builder.append(leavedMins).append("分钟");
					}

					// Seconds left after removing whole hours and then whole minutes.
					int leavedSecond = (int) (((diffTime % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
					if (leavedSecond != 0) {
						builder.append(leavedSecond).append("秒");
					}
				} else {
					int mins = (int) (diffTime / (60 * 1000));
					if (mins != 0) {
						builder.append(mins).append("分钟");
					}
					int leavedSecond2 = (int) ((diffTime % (60 * 1000)) / 1000);
					if (leavedSecond2 != 0) {
						builder.append(leavedSecond2).append("秒");
					}
				}
				return builder.toString();
			}
		}
		return "";
	}

	/**
	 * Returns null when the text does not match yyyy-MM-dd HH:mm:ss.
	 */
	public static Date parseDateTime(String dateStr) {
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * Any exception from the pattern or the formatting yields an empty string.
	 */
	public static String formatDate(Date date, String fmt) {
		String dateStr = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(fmt);
			dateStr = formatter.format(date);
		} catch (Exception e) {
		}
		return dateStr;
	}

	public static String formatFriendlyTime(String dateTimeStr) {

		Date stampDate;
		try {
			stampDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(dateTimeStr);
		} catch (ParseException e) {
			// Unparseable input is treated as the current moment.
			stampDate = new Date();
		}

		Date nowDate = new Date();
		String formatted = "";
		// The threshold is 518,400,000 ms (6 days). Future stamps give a negative difference, so
		// they also take this short form.
		if (nowDate.getTime() - stampDate.getTime() < 60 * 60 * 24 * 6 * 1000) {
			String weekDay = "";
			Calendar stampCal = Calendar.getInstance();
			stampCal.setTime(stampDate);
			int stampWeek = stampCal.get(Calendar.DAY_OF_WEEK);
			Calendar nowCal = Calendar.getInstance();
			nowCal.setTime(nowDate);
			int nowWeek = nowCal.get(Calendar.DAY_OF_WEEK);
			// For past stamps inside the six-day window, a matching weekday can only mean the same
			// calendar day, so only the time is shown; otherwise you get something like 星期一 14:05.
			if (stampWeek == nowWeek) {
				weekDay = "";
			} else {
				weekDay = cnStarWeekNames[stampWeek] + " ";
			}

			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			String dataTmp = formatter.format(stampDate);
			formatted = weekDay + dataTmp;

		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatted = formatter.format(stampDate);
		}
		return formatted;
	}

	public static String nowDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date());
	}

	public static Date parseDate(String dateStr, String fmt) {
		Date date = null;
		try {
			date = new SimpleDateFormat(fmt).parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}

	private static Calendar currentCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal;
	}

	// true when the date is on or after today + 44 days
	public static boolean isBeforeMaxBookingDate(Date d) {
		// The limit is today plus 44 days. Only year, month and day are compared, so time of day
		// is ignored: today plus 43 days returns false and today plus 44 days returns true.
		Calendar currentCal = currentCalendar();
		currentCal.add(Calendar.DATE, 45 - 1);
		Calendar dCal = Calendar.getInstance();
		dCal.setTime(d);
		if (dCal.get(Calendar.YEAR) < currentCal.get(Calendar.YEAR)) {
			return false;
		} else if (dCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
				&& dCal.get(Calendar.MONTH) < currentCal.get(Calendar.MONTH)) {
			return false;
		} else if (dCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
				&& dCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)
				&& dCal.get(Calendar.DATE) < currentCal.get(Calendar.DATE)) {
			return false;
		}
		return true;
	}

	// true when the date is today or earlier
	public static boolean isNotPast(Date d) {
		// Compares calendar fields only, so any moment later today still counts as not after today
		// and returns true.
		Calendar currentCal = currentCalendar();
		Calendar dCal = Calendar.getInstance();
		dCal.setTime(d);
		if (currentCal.get(Calendar.YEAR) < dCal.get(Calendar.YEAR)) {
			return false;
		} else if (currentCal.get(Calendar.YEAR) == dCal.get(Calendar.YEAR)
				&& currentCal.get(Calendar.MONTH) < dCal.get(Calendar.MONTH)) {
			return false;
		} else if (currentCal.get(Calendar.YEAR) == dCal.get(Calendar.YEAR)
				&& currentCal.get(Calendar.MONTH) == dCal.get(Calendar.MONTH)
				&& currentCal.get(Calendar.DATE) < dCal.get(Calendar.DATE)) {
			return false;
		}
		return true;
	}
}
