package com.example.utx.down.canider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.utx.R;

import java.util.Calendar;

/**
 * Month grid for CalendarActivity: six weeks of seven days, Sunday first, with the days of the
 * neighbouring months filling the first and last rows. The month shown is the current one
 * (year_c, month_c) moved by jumpYear years and jumpMonth months.
 * Days the caller's tag lets the user pick are dark; the others are grey: for tags "4" and "5"
 * today and earlier, for any other tag today and later.
 */
public class CalendarAdapter extends BaseAdapter {
    private static final int CELLS = 42;

    private final Context context;
    private final String tag;
    private final int showYear;
    private final int showMonth;      // 1-12
    private final int firstDayOfWeek; // 0 = Sunday
    private final int daysInMonth;
    private final Calendar today;
    private final String[] dayNumber = new String[CELLS];
    private final int[] cellYear = new int[CELLS];
    private final int[] cellMonth = new int[CELLS];
    private final int[] cellDay = new int[CELLS];

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
                           int year_c, int month_c, int day_c, String tag) {
        this.context = context;
        this.tag = tag;
        Calendar c = Calendar.getInstance();
        // clear() drops the time-of-day fields, so dates compare by day only.
        c.clear();
        c.set(year_c + jumpYear, month_c - 1, 1);
        // add() carries into the year. For example, month_c 12 with jumpMonth 1 gives January of
        // year_c + 1; negative jumps work the same way.
        c.add(Calendar.MONTH, jumpMonth);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH) + 1;
        // DAY_OF_WEEK runs 1..7 from Sunday, so this is 0..6: the number of leading cells taken
        // from the previous month.
        firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        today = Calendar.getInstance();
        // Cleared like c so that compareTo gives 0 on the same day.
        today.clear();
        today.set(year_c, month_c - 1, day_c);

        // Steps back to the grid's first Sunday. 42 cells always fit a month, since at most 6 + 31
        // = 37 are needed.
        c.add(Calendar.DAY_OF_MONTH, -firstDayOfWeek);
        for (int i = 0; i < CELLS; i++) {
            cellYear[i] = c.get(Calendar.YEAR);
            cellMonth[i] = c.get(Calendar.MONTH) + 1;
            cellDay[i] = c.get(Calendar.DAY_OF_MONTH);
            // "日.月"：日期后附该格所属的月份
            dayNumber[i] = cellDay[i] + "." + cellMonth[i];
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
        }
        textView.setText(String.valueOf(cellDay[position]));
        boolean inMonth = position >= firstDayOfWeek && position < firstDayOfWeek + daysInMonth;
        int compare = compareToToday(position);
        // compare < 0 means the cell is before today. Tags "4" and "5" allow today and earlier;
        // any other tag allows today and later.
        boolean pickable = "4".equals(tag) || "5".equals(tag) ? compare <= 0 : compare >= 0;
        if (!inMonth) {
            textView.setTextColor(Color.parseColor("#cccccc"));
        } else if (pickable) {
            textView.setTextColor(Color.parseColor("#333333"));
        } else {
            textView.setTextColor(Color.parseColor("#999999"));
        }
        // A neighbour-month cell is never marked as today, even if its date matches.
        if (inMonth && compare == 0) {
            textView.setBackgroundResource(R.drawable.calendar_today);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        return textView;
    }

    private int compareToToday(int position) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(cellYear[position], cellMonth[position] - 1, cellDay[position]);
        return c.compareTo(today);
    }

    /** "day.month" of the cell, e.g. "15.5". */
    public String getDateByClickItem(int position) {
        // No year is included. For example, a previous-December cell reads "31.12".
        return dayNumber[position];
    }

    /** Position of the month's first day, plus 7. */
    public int getStartPositon() {
        // For a month starting on Wednesday (3), this returns 10 although that day's cell is
        // position 3.
        return firstDayOfWeek + 7;
    }

    /** Position of the month's last day, plus 7. */
    public int getEndPosition() {
        // For a 31-day month starting on Wednesday, 3 + 31 + 7 - 1 = 40.
        return firstDayOfWeek + daysInMonth + 7 - 1;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }
}
