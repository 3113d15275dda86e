/*
 * Lists events held as string maps, one event_other row each, with a postpone button on timed rows
 * and a give-up button on every row. getView recycles the row view, fills it through the static
 * bindRow helper and then attaches click listeners that keep a reference back to this adapter.
 * Tongshiadpater reuses the static helpers (bindRow, valueOf, timeLabel, isChanged). The listener
 * that opens a dialog and the listeners that handle its buttons share state through
 * package-private adapter fields: reasons, reasonAdapter and date_time. Each dialog open rebuilds
 * or resets those fields before the dialog is shown.
 */
package Adpater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.utx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

//全部事件列表适配器：每行可取消（选择原因）或按频率延迟
public class Alldapater extends BaseAdapter {
    /**
     * Used to inflate rows and build dialogs; the nested listeners reach it through their owner
     * reference.
     */
    Context context;
    Dialog loadingDialog;// 加载对话框
    List<String> reasons;// 原因列表
    ArrayAdapter<String> reasonAdapter;
    String date_time;// 延迟后的时间 yyyy-MM-dd HH:mm，null 为未选择
    RequestQueue requestQueue;// 请求队列，首次请求时创建，之后重用

    /**
     * Backing rows, read by the keys "et_id", "text", "time" and "frequency"; getItemId returns
     * the position, so ids are only list indexes.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    private ListView listView;
    private String id;// 用户id
    /**
     * Set only in the constructor, so a new poll reply takes effect only through a new adapter.
     */
    private String anarchy;// 状态轮询返回的通知id，null 为没有变化

    public Alldapater(Context context, ArrayList<HashMap<String, String>> arrayList, ListView listView, String id, String anarchy) {
        this.context = context;
        this.arrayList = arrayList;
        this.listView = listView;
        this.id = id;
        this.anarchy = anarchy;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old state, so every visibility and listener that differs by
        // row is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_other, parent, false);
        }
        HashMap<String, String> map = arrayList.get(position);
        TextView et_id = bindRow(convertView, map, anarchy, position);
        TextView waitButton = (TextView) convertView.findViewById(R.id.event_waittext);// 延迟
        TextView giveupButton = (TextView) convertView.findViewById(R.id.event_giveuptext);// 取消

        // A missing time reads as "", which hides postponing because there is no time to move.
        String time = valueOf(map.get("time"));
        if (time.equals("")) {
            waitButton.setVisibility(View.GONE);
        } else {
            waitButton.setVisibility(View.VISIBLE);
            waitButton.setOnClickListener(new DelayOnClickse(this, valueOf(map.get("frequency")), map, et_id, id));
        }
        // Give up is offered on every row, whether or not it has a time.
        giveupButton.setOnClickListener(new CancelOnClickse(this, et_id, id));
        return convertView;
    }

    /**
     * Fills a row of layout event_other (time label, text, status mark, hidden event id; the button
     * bar open on the first row, toggled by a tap) and returns its event id view.
     */
    static TextView bindRow(View convertView, HashMap<String, String> map, String anarchy, int position) {
        TextView timeText = (TextView) convertView.findViewById(R.id.event_time_text);
        TextView text = (TextView) convertView.findViewById(R.id.event_text);
        TextView status = (TextView) convertView.findViewById(R.id.event_status);
        TextView et_id = (TextView) convertView.findViewById(R.id.event_id);// 隐藏的事件id
        LinearLayout showlinner = (LinearLayout) convertView.findViewById(R.id.event_showlinner);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.event_linner);

        et_id.setText(map.get("et_id"));
        text.setText(map.get("text"));
        // For example, frequency "每天" with a clock of 8:5 gives "每天 08:05"; an unreadable time is
        // shown as it stands.
        timeText.setText(timeLabel(valueOf(map.get("time")), valueOf(map.get("frequency"))));
        // For example, a reply "12,15" marks the rows whose et_id is "12" or "15".
        status.setVisibility(isChanged(anarchy, map.get("et_id")) ? View.VISIBLE : View.GONE);
        // 默认展开第一条
        layout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // A new toggle is bound on each pass, so it always opens and closes this row's own bar.
        showlinner.setOnClickListener(new RowToggle(layout));
        return et_id;
    }

    /**
     * Turns a missing value into "" so callers can call equals without null checks.
     */
    static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /** Row time label: the date and time, or the repeat ("每天 08:30", "每周一 08:30", ...). */
    static String timeLabel(String time, String frequency) {
        if (time.equals("")) {
            return "未设置时间";
        }
        // The single-letter pattern accepts padded and unpadded fields alike, so "8:5" and "08:05"
        // both parse.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA).parse(time));
        } catch (java.text.ParseException e) {
            return time;
        }
        String clock = DelayDialog.format(calendar, "HH:mm");
        // The match is exact; any other frequency, including "" or "一次", falls through to the full
        // date.
        if (frequency.equals("每天")) {
            return "每天 " + clock;
        } else if (frequency.equals("每周")) {
            // EEE under Locale.CHINA gives the weekday name in Chinese, placed after "每".
            return "每" + DelayDialog.format(calendar, "EEE") + " " + clock;
        } else if (frequency.equals("每月")) {
            return "每月" + DelayDialog.format(calendar, "dd日") + " " + clock;
        } else if (frequency.equals("每年")) {
            return "每年" + DelayDialog.format(calendar, "MM月dd日") + " " + clock;
        }
        return DelayDialog.format(calendar, "yyyy年MM月dd日") + " " + clock;
    }

    /** Whether the status poll named this event (its reply lists event ids). */
    static boolean isChanged(String anarchy, String et_id) {
        // No poll reply, or a row without an id, never shows the mark.
        if (anarchy == null || et_id == null) {
            return false;
        }
        // Splits on runs of characters other than letters, digits and underscores; a reply that
        // starts with a separator yields an empty first token.
        for (String changed : anarchy.split("[^0-9A-Za-z_]+")) {
            if (changed.equals(et_id)) {
                return true;
            }
        }
        return false;
    }

    /** Opens or closes a row's button bar. */
    static class RowToggle implements View.OnClickListener {
        private final View layout;

        RowToggle(View layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            // Each tap flips the bar between shown and gone.
            layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Closes a dialog from a view inside it. */
    static class DismissListener implements View.OnClickListener {
        private final Dialog dialog;

        DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    // 取消事件：选择原因后提交
    static class CancelOnClickse implements View.OnClickListener {
        /**
         * The reason list and its adapter are written on the owner so that the spinner's listener
         * can read the current list.
         */
        final Alldapater owner;
        private final TextView et_id;
        private final String userid;

        CancelOnClickse(Alldapater owner, TextView et_id, String userid) {
            this.owner = owner;
            this.et_id = et_id;
            this.userid = userid;
        }

        @Override
        public void onClick(View v) {
            // A fresh view is inflated on each tap, so no earlier selection carries over.
            View giveUpView = View.inflate(owner.context, R.layout.give_up, null);
            Spinner spinner = (Spinner) giveUpView.findViewById(R.id.spinner2);
            TextView no = (TextView) giveUpView.findViewById(R.id.giveup_no);
            TextView yes = (TextView) giveUpView.findViewById(R.id.giveup_yes);
            // A fresh list of the four default reasons on each open.
            owner.reasons = DelayDialog.reasons();
            owner.reasonAdapter = DelayDialog.reasonAdapter(owner.context, owner.reasons);
            spinner.setAdapter(owner.reasonAdapter);
            spinner.setOnItemSelectedListener(new ReasonItemSelectedListener(this, spinner));

            final CancelEventClickListener cancel = new CancelEventClickListener(this, spinner, et_id, userid);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context, R.style.AlertDialog);
            // the layout's own yes/no views are the buttons
            builder.setView(giveUpView).setNegativeButton("", null);
            builder.setPositiveButton("", cancel);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // Yes closes the dialog and then runs the cancel listener as the positive button, so
            // submitting takes the same path as the dialog's own button.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cancel.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            no.setOnClickListener(new DismissListener(dialog));
        }
    }

    // 延迟事件：选择原因和延迟后的时间，按频率校验后提交
    static class DelayOnClickse implements View.OnClickListener, DelayDialog.OnTimePicked {
        /**
         * The adapter on which the picked time and the reason list are stored.
         */
        final Alldapater adapter;
        private final String frequency;
        private final HashMap<String, String> map;
        private final TextView et_id;
        private final String userid;

        DelayOnClickse(Alldapater adapter, String frequency, HashMap<String, String> map, TextView et_id, String userid) {
            this.adapter = adapter;
            this.frequency = frequency;
            this.map = map;
            this.et_id = et_id;
            this.userid = userid;
        }

        @Override
        public void onClick(View v) {
            // A new dialog on each tap; its pickers start at today and the current hour and
            // minute.
            DelayDialog delay = new DelayDialog(adapter.context, this);
            // Cleared so that a time picked in an earlier dialog is not reused; it stays null
            // until a wheel moves, because DelayDialog reports only value changes.
            adapter.date_time = null;
            adapter.reasons = DelayDialog.reasons();
            adapter.reasonAdapter = DelayDialog.reasonAdapter(adapter.context, adapter.reasons);
            delay.spinner.setAdapter(adapter.reasonAdapter);
            // the custom-reason dialog reads only the adapter's list, so the cancel chain's serves here too
            delay.spinner.setOnItemSelectedListener(new ReasonItemSelectedListener(
                    new CancelOnClickse(adapter, et_id, userid), delay.spinner));

            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialog);
            builder.setView(delay.view);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Attached after show, to the layout's own yes view; the listener receives the shown
            // dialog so it can close it.
            delay.yes.setOnClickListener(new DelayOnClickListener(this, frequency, map, delay.spinner, dialog, et_id, userid));
            delay.no.setOnClickListener(new DismissListener(dialog));
        }

        @Override
        public void onTimePicked(Calendar picked, String dateTime) {
            // Only the string is kept; the Calendar is not needed on this path.
            adapter.date_time = dateTime;
        }
    }
}
