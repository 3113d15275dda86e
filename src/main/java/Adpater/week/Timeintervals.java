package Adpater.week;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Timeintervals {

    /** Seconds from start to end, both "yyyy-M-d H:m:s" (fields padded or not); negative when end is past. */
    public static int stringDaysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m:s");
        // Dividing by 1000 drops leftover milliseconds. The int cast holds differences of up to
        // about 68 years.
        return (int) ((format.parse(end).getTime() - format.parse(start).getTime()) / 1000);
    }

    /** Minutes from the server's reminder time to the local one, both "yyyy-MM-dd HH:mm". */
    public static int stringDaysBetweens(String server, String local) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m");
        // Division truncates toward zero: 90 seconds apart gives 1, and -90 seconds gives -1.
        return (int) ((format.parse(local).getTime() - format.parse(server).getTime()) / 60000);
    }
}
