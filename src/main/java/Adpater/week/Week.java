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

		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week1 = Week1 + "周天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week1 = Week1 + "周一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week1 = Week1 + "周二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week1 = Week1 + "周三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week1 = Week1 + "周四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week1 = Week1 + "周五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {

			Week1 = Week1 + "周六";
		}
		return Week1;
	}
}
