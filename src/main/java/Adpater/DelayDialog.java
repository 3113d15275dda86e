/*
 * Builds the postpone dialog's view and reports each picker move to the OnTimePicked holder, both
 * as a Calendar and as "yyyy-MM-dd HH:mm". The day wheel offers 366 days from today's midnight,
 * and the hour and minute wheels start at the current time. The holder hears nothing until a wheel
 * moves, so a time exists only after the user turns one. The static helpers reasons, reasonAdapter
 * and format serve the list adapters too.
 */
package Adpater;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The postpone dialog of the event lists (layout delay_dialog): a reason spinner, day / hour / minute
 * pickers and the yes / no views. Every pick is handed to the holder, which keeps it where its
 * listeners read the new time.
 */
class DelayDialog implements NumberPicker.OnValueChangeListener {

    /**
     * Implemented by the listener that opens the dialog; it copies the picked time onto its
     * adapter.
     */
    interface OnTimePicked {
        /** picked: the chosen moment; dateTime: the same as "yyyy-MM-dd HH:mm". */
        void onTimePicked(Calendar picked, String dateTime);
    }

    // 可选的天数：今天起一年内
    private static final int DAYS = 366;

    /**
     * The views are package-private so that the opening listener can wire the spinner and the yes
     * and no views.
     */
    final View view;
    final Spinner spinner;
    final NumberPicker dayPicker;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    final TextView timeView;
    final TextView yes;
    final TextView no;
    /**
     * Today at midnight; the day wheel's value is a day offset added to it.
     */
    private final Calendar today;
    private final OnTimePicked listener;

    DelayDialog(Context context, OnTimePicked listener) {
        this.listener = listener;
        // inflated in the dialogs' theme, so the pickers are wheels
        view = View.inflate(new ContextThemeWrapper(context, R.style.AlertDialog), R.layout.delay_dialog, null);
        spinner = (Spinner) view.findViewById(R.id.delay_spinner);
        dayPicker = (NumberPicker) view.findViewById(R.id.delay_day);
        hourPicker = (NumberPicker) view.findViewById(R.id.delay_hour);
        minutePicker = (NumberPicker) view.findViewById(R.id.delay_minute);
        timeView = (TextView) view.findViewById(R.id.delay_time);
        yes = (TextView) view.findViewById(R.id.delay_yes);
        no = (TextView) view.findViewById(R.id.delay_no);

        Calendar now = Calendar.getInstance();
        // Cloned so that now keeps the current hour and minute for the wheels' starting values.
        today = (Calendar) now.clone();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        String[] days = new String[DAYS];
        Calendar day = (Calendar) today.clone();
        // Label i stands for today plus i days: 0 is "今天", 1 is "明天", and later days show the
        // month, day and weekday.
        for (int i = 0; i < DAYS; i++) {
            if (i == 0) {
                days[i] = "今天";
            } else if (i == 1) {
                days[i] = "明天";
            } else {
                days[i] = format(day, "MM月dd日 EEE");
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The minimum is 0, so the wheel value equals the day offset used in onValueChange.
        setUp(dayPicker, 0, DAYS - 1, 0, days);
        // Without wrapping, scrolling past the last day does not jump back to today.
        dayPicker.setWrapSelectorWheel(false);
        setUp(hourPicker, 0, 23, now.get(Calendar.HOUR_OF_DAY), twoDigits(24, "时"));
        setUp(minutePicker, 0, 59, now.get(Calendar.MINUTE), twoDigits(60, "分"));
    }

    private void setUp(NumberPicker picker, int min, int max, int value, String[] labels) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The labels must number max minus min plus one: 366, 24 and 60.
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
    }

    private static String[] twoDigits(int count, String unit) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            // For example, 7 with "时" gives "07时", and 15 with "分" gives "15分".
            labels[i] = (i < 10 ? "0" + i : Integer.toString(i)) + unit;
        }
        return labels;
    }

    /** The reasons offered first; the last entry lets the user type one. */
    static List<String> reasons() {
        List<String> data_list = new ArrayList<String>();
        data_list.add("堵车");
        data_list.add("延迟");
        data_list.add("家里有事");
        // The last entry is the one that lets the user type a custom reason.
        data_list.add("[自定义...]");
        return data_list;
    }

    static ArrayAdapter<String> reasonAdapter(Context context, List<String> data_list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, data_list);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        return adapter;
    }

    static String format(Calendar calendar, String pattern) {
        // Locale.CHINA makes weekday and month words come out in Chinese.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // For example, a day value of 1, hour 9 and minute 5 give tomorrow at 09:05.
        Calendar picked = (Calendar) today.clone();
        picked.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        picked.set(Calendar.MINUTE, minutePicker.getValue());
        String dateTime = format(picked, "yyyy-MM-dd HH:mm");
        timeView.setText(dateTime);
        // Called on every change of any wheel, so the holder always has the latest combination.
        listener.onTimePicked(picked, dateTime);
    }
}
