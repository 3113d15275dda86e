package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * A row's postpone button: the delay dialog with the reason spinner and the new-time pickers.
 * A one-off event is postponed (ycevent); a repeating one is reminded later, through the
 * device's delay (delayevent) when the row has a hardware id, or has its own time moved
 * (utxycevent, the dialog's button).
 */
class TongshiDelayClickListener implements View.OnClickListener, DelayDialog.OnTimePicked {

    final Tongshiadpater adapter;
    private final HashMap<String, String> map;
    private final TextView id;
    private final String userid;

    TongshiDelayClickListener(Tongshiadpater adapter, HashMap<String, String> map, TextView id, String userid) {
        this.adapter = adapter;
        this.map = map;
        this.id = id;
        this.userid = userid;
    }

    @Override
    public void onClick(View v) {
        DelayDialog delay = new DelayDialog(adapter.context, this);
        Spinner spinner = delay.spinner;
        // Cleared on every open, so a time picked in an earlier dialog is never reused and the yes
        // listeners' null check works.
        adapter.date_time = null;
        adapter.date = null;
        adapter.event_time = null;
        // Replaced on every open, so the spinner listeners, which read adapter.reasons, see this
        // dialog's list.
        adapter.reasons = DelayDialog.reasons();
        adapter.reasonAdapter = DelayDialog.reasonAdapter(adapter.context, adapter.reasons);
        spinner.setAdapter(adapter.reasonAdapter);

        String frequency = Alldapater.valueOf(map.get("frequency"));
        // Only "" and "一次" count as one-off; every other frequency takes the repeating branch.
        boolean once = frequency.equals("") || frequency.equals("一次");
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialog);
        // the layout's own yes/no views are the buttons
        builder.setView(delay.view);
        if (once) {
            spinner.setOnItemSelectedListener(new OnceReasonSpinnerListener(this, spinner));
            builder.setPositiveButton("", new OnceDelayButtonListener(this, spinner, userid, id));
        } else {
            spinner.setOnItemSelectedListener(new RepeatReasonSpinnerListener(this, spinner));
            // labelled, so that the dialog shows it: it moves the event's own time
            builder.setPositiveButton("延迟事件", new MoveTimeButtonListener(this, spinner, id, userid));
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // The yes/no views get listeners only after show(), once the dialog exists for them to
        // dismiss.
        if (once) {
            delay.no.setOnClickListener(new OnceDelayNoListener(this, dialog));
            delay.yes.setOnClickListener(new OnceDelayYesListener(this, spinner, dialog, userid, id));
        } else {
            delay.no.setOnClickListener(new RepeatDelayNoListener(this, dialog));
            if (Alldapater.valueOf(map.get("et_hardid")).equals("")) {
                delay.yes.setOnClickListener(new RemindLaterClickListener(this, frequency, map, spinner, dialog, id, userid));
            } else {
                // delayevent reads the row's event, device and name under its own keys
                map.put("clockid", map.get("et_id"));
                map.put("canid", map.get("et_hardid"));
                map.put("title", map.get("text"));
                map.put("edition", Alldapater.valueOf(map.get("ep_type")));
                delay.yes.setOnClickListener(new FrequencyDelayClickListener(this, frequency, map, spinner, dialog, id, userid));
            }
        }
    }

    @Override
    public void onTimePicked(Calendar picked, String dateTime) {
        adapter.date_time = dateTime;
        // Both parts come from the same Calendar as dateTime, so the three fields always agree.
        adapter.date = DelayDialog.format(picked, "yyyy-MM-dd");
        adapter.event_time = DelayDialog.format(picked, "HH:mm");
    }
}
