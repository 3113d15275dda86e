/*
 * Opens the "more" postpone dialog on the ringing screen. onClick finds the AlarmActivity behind
 * the clicked view and stores it in the activity field. It fills a reason spinner and sets a day
 * picker and hour and minute pickers to ten minutes from now. It then hangs the confirm and cancel
 * listeners on the dialog's own views. Turning any picker calls writeTime, which turns the three
 * values into the activity's data_time and the preview line. The pickers and their values live on
 * the activity, so the confirm listener reads them from there.
 */
package com.example.utx.resver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * "更多" on the ringing screen: a dialog with a reason spinner and a day / hour / minute picker
 * (starting at ten minutes from now). The moment the user picks goes to the screen's data_time
 * as "yyyy-MM-dd HH:mm", none until a picker is turned; the confirm view
 * (MoreConfirmListener) checks and posts it, the cancel view (MoreCancelListener) closes dialog1.
 */
class more_hours implements View.OnClickListener {
    // 日期选择器可选的天数（今天起），覆盖每年提醒的延迟范围
    private static final int DAY_COUNT = 367;

    private final String frequency;
    private final String et_id;
    private final Intent intent;
    /**
     * Midnight of the day the dialog opened; it is index 0 of the day picker and the base for
     * writeTime.
     */
    private Calendar today;
    /**
     * Preview line that writeTime fills in.
     */
    private TextView show;
    // 响铃界面，对话框打开时取得
    AlarmActivity activity;

    more_hours(String frequency, String et_id, Intent intent) {
        this.frequency = frequency;
        this.et_id = et_id;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // The view's context may be a wrapper, so it is unwrapped until the ringing screen is
        // found.
        activity = findActivity(v.getContext());
        final AlarmActivity act = activity;

        View view = View.inflate(act, R.layout.more_time, null);
        Spinner spinner = (Spinner) view.findViewById(R.id.more_spinner);
        show = (TextView) view.findViewById(R.id.more_show);
        TextView yes = (TextView) view.findViewById(R.id.more_yes);
        TextView no = (TextView) view.findViewById(R.id.more_no);
        // Stored on the activity so the other listeners can read the same pickers.
        act.dayNumberPicker = (NumberPicker) view.findViewById(R.id.more_day);
        act.numberPicker = (NumberPicker) view.findViewById(R.id.more_hour);
        act.numberPicker2 = (NumberPicker) view.findViewById(R.id.more_min);

        // 延迟原因，最后一项为自定义
        act.data_list1 = new ArrayList<String>();
        act.data_list1.add("堵车");
        act.data_list1.add("延迟");
        act.data_list1.add("家里有事");
        act.data_list1.add("[自定义...]");
        act.arr_adapter1 = new ArrayAdapter<String>(act, R.layout.spinner_item, act.data_list1);
        act.arr_adapter1.setDropDownViewResource(R.layout.dropdown_stytle);
        spinner.setAdapter(act.arr_adapter1);
        // The reason list and the spinner are handed to ReasonSpinnerListener.
        spinner.setOnItemSelectedListener(new ReasonSpinnerListener(this, spinner));

        // 选择器从十分钟后开始；转动选择器才选定时间（data_time），未选定时确定会提示重新选择
        today = Calendar.getInstance();
        Calendar start = (Calendar) today.clone();
        start.add(Calendar.MINUTE, 10);
        // today is reset to midnight only after start was cloned, so start keeps the current time
        // plus ten minutes.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Day index 1 when the ten minutes cross midnight: at 23:55, start is 00:05 the next day,
        // giving days 1, m 0, mins 5.
        act.days = start.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? 0 : 1;
        act.m = start.get(Calendar.HOUR_OF_DAY);
        act.mins = start.get(Calendar.MINUTE);

        String[] dayNames = new String[DAY_COUNT];
        SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
        Calendar c = (Calendar) today.clone();
        // Labels run from today over DAY_COUNT days, indexes 0 to 366, so the day picker's value
        // is the number of days added to today.
        for (int i = 0; i < DAY_COUNT; i++) {
            dayNames[i] = dayFormat.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        act.dayNumberPicker.setMinValue(0);
        act.dayNumberPicker.setMaxValue(DAY_COUNT - 1);
        act.dayNumberPicker.setDisplayedValues(dayNames);
        // No wrapping, so scrolling past the last day does not jump back to today.
        act.dayNumberPicker.setWrapSelectorWheel(false);
        act.dayNumberPicker.setValue(act.days);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads single digits, so 5 shows as "05".
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        };
        act.numberPicker.setMinValue(0);
        act.numberPicker.setMaxValue(23);
        act.numberPicker.setFormatter(twoDigits);
        // These setValue calls do not fire the change listener, so data_time stays unset until the
        // user turns a picker.
        act.numberPicker.setValue(act.m);
        act.numberPicker2.setMinValue(0);
        act.numberPicker2.setMaxValue(59);
        act.numberPicker2.setFormatter(twoDigits);
        act.numberPicker2.setValue(act.mins);

        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // One listener serves all three pickers and reads all three values, whichever one
                // moved.
                act.days = act.dayNumberPicker.getValue();
                act.m = act.numberPicker.getValue();
                act.mins = act.numberPicker2.getValue();
                writeTime();
            }
        };
        act.dayNumberPicker.setOnValueChangedListener(changed);
        act.numberPicker.setOnValueChangedListener(changed);
        act.numberPicker2.setOnValueChangedListener(changed);

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(view).setPositiveButton("", new PostponeConfirmListener(this, spinner, et_id));
        // The dialog is kept on the activity as dialog1, so the cancel listener can close it from
        // there.
        act.dialog1 = builder.create();
        act.dialog1.show();

        // The listeners are attached after show(); they act on the inflated views, not on the
        // dialog's buttons.
        yes.setOnClickListener(new MoreConfirmListener(this, spinner, frequency, et_id, intent));
        no.setOnClickListener(new MoreCancelListener(this));
    }

    /** data_time = today + days, at m:mins. */
    private void writeTime() {
        Calendar c = (Calendar) today.clone();
        // Example: days 2, m 9, mins 30 gives two days after the opening day at 09:30.
        c.add(Calendar.DAY_OF_MONTH, activity.days);
        c.set(Calendar.HOUR_OF_DAY, activity.m);
        c.set(Calendar.MINUTE, activity.mins);
        activity.data_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
        show.setText("延迟到：" + activity.data_time);
    }

    private static AlarmActivity findActivity(Context context) {
        // Stops at the first AlarmActivity, or when the chain leaves ContextWrapper; the view must
        // belong to an AlarmActivity for the cast below to work.
        while (!(context instanceof AlarmActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (AlarmActivity) context;
    }
}
