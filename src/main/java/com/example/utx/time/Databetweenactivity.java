package com.example.utx.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Databetweenactivity {

    /** dateTime ("yyyy-MM-dd HH:mm") moved on by addDays days, in the same format; null if it can't be read. */
    public static String getDateStr(String dateTime, int addDays) {
        // A new format per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateTime));
            // A negative addDays moves back; month and year ends roll over.
            calendar.add(Calendar.DAY_OF_MONTH, addDays);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return null;
        }
    }
}
