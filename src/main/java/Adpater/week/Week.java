package Adpater.week;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Week {
	public static String week(String week) throws ParseException {
		String Week1 = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(week));
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			Week1 = Week1 + "周天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			Week1 = Week1 + "周一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			Week1 = Week1 + "周二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			Week1 = Week1 + "周三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			Week1 = Week1 + "周四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			Week1 = Week1 + "周五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {

			Week1 = Week1 + "周六";
		}
		return Week1;
	}
}
