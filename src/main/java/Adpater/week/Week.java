/*
 * Converts a "yyyy-MM-dd" date string into its Chinese weekday label by parsing it into a Calendar
 * and matching DAY_OF_WEEK against each of the seven constants.
 */
package Adpater.week;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Week {
	public static String week(String week) throws ParseException {
		String dayName = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// A malformed string throws java.text.ParseException out of this method, which the
			// method declares.
			c.setTime(format.parse(week));
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		// Exactly one of these checks matches, so the result is a single label appended to the
		// empty string.
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			dayName = dayName + "周天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			dayName = dayName + "周一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			dayName = dayName + "周二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			dayName = dayName + "周三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			dayName = dayName + "周四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			dayName = dayName + "周五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {

			dayName = dayName + "周六";
		}
		return dayName;
	}
}
