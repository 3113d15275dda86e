/*
 * Runs the postpone dialog for one row. A click builds a DelayDialog that has a reason spinner and
 * a time view, and wires its own yes and no views as the buttons. Picking a time calls
 * onTimePicked, which stores the calendar fields on the adapter and writes a 今天/明天/date label into
 * that view. The yes view submits through SubmitClickListener only when the adapter's date_time is
 * set.
 */
package Adpater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utx.R;

import java.util.Calendar;

/**
 * A hardware row's postpone button (Frendadpater): the delay dialog with the reason spinner and the
 * new-time pickers; confirming posts the reason and the new time (utxycevent).
 */
class DelayClickListener implements View.OnClickListener, DelayDialog.OnTimePicked {

    final Frendadpater adapter;
    private final TextView time;// 原来的时间
    private final String user_id;
    private final TextView id;

    DelayClickListener(Frendadpater adapter, TextView time, String user_id, TextView id) {
        this.adapter = adapter;
        this.time = time;
        this.user_id = user_id;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        DelayDialog delay = new DelayDialog(adapter.context, this);
        Spinner spinner = delay.spinner;
        // Passes null as the date-time on every open, before any time has been picked in this
        // dialog.
        Frendadpater.setDateTime(adapter, null);
        // onTimePicked writes its label through the adapter, so the adapter must point at this
        // dialog's view before any pick happens.
        adapter.datatime = delay.timeView;
        adapter.reasons = DelayDialog.reasons();
        adapter.reasonAdapter = DelayDialog.reasonAdapter(adapter.context, adapter.reasons);
        spinner.setAdapter(adapter.reasonAdapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, spinner));

        // Built once per dialog and shared by the positive button and the yes view.
        final SubmitClickListener submit = new SubmitClickListener(this, spinner, user_id, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialog);
        builder.setTitle("原定时间：" + time.getText().toString());
        // the layout's own yes/no views are the buttons
        builder.setView(delay.view);
        // The label is empty. The yes view below calls the same listener with BUTTON_POSITIVE, but
        // only after its own check passes.
        builder.setPositiveButton("", submit);
        final AlertDialog dialog = builder.create();
        dialog.show();
        delay.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picked time the dialog stays open. Otherwise it is dismissed before the
                // submit runs.
                if (adapter.date_time == null) {
                    Toast.makeText(adapter.context, "延迟后的时间不能为空，请重新选择！", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    submit.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        delay.no.setOnClickListener(new Alldapater.DismissListener(dialog));
    }

    @Override
    public void onTimePicked(Calendar picked, String dateTime) {
        // Calendar.MONTH counts from 0, hence the +1. HOUR is the 12-hour field (0–11) and
        // HOUR_OF_DAY the 24-hour one.
        Frendadpater.setYearss(adapter, picked.get(Calendar.YEAR));
        Frendadpater.setMouth(adapter, picked.get(Calendar.MONTH) + 1);
        Frendadpater.setD(adapter, picked.get(Calendar.DAY_OF_MONTH));
        Frendadpater.setHours(adapter, picked.get(Calendar.HOUR_OF_DAY));
        Frendadpater.setH(adapter, picked.get(Calendar.HOUR));
        Frendadpater.setHs(adapter, picked.get(Calendar.MINUTE));
        Frendadpater.setDateTime(adapter, dateTime);

        // 今天/明天 or the date, then 上午/下午 as the rows show it
        String day;
        // 今天 needs a stored month difference of exactly 1 and the same day. 明天 needs the same
        // difference and the day one later, e.g. 15 against 14. Any other case shows the full
        // year-month-day.
        int month = Frendadpater.getMouth(adapter) - Frendadpater.getAndroidMonth(adapter);
        if (month == 1 && Frendadpater.getD(adapter) == Frendadpater.getAndroidDay(adapter)) {
            day = "今天";
        } else if (month == 1 && Frendadpater.getD(adapter) - Frendadpater.getAndroidDay(adapter) == 1) {
            day = "明天";
        } else {
            day = Frendadpater.getYearss(adapter) + "年" + Frendadpater.getMouth(adapter) + "月" + Frendadpater.getD(adapter) + "日";
        }
        int hs = Frendadpater.getHs(adapter);
        String half = Frendadpater.getHours(adapter) < 12 ? "上午" : "下午";
        // HOUR is 0 at both noon and midnight, so noon shows as 12 and midnight stays 0. For
        // example, 14:05 gives 下午2时05分 and 12:07 gives 下午12时07分.
        int h = Frendadpater.getH(adapter) == 0 && half.equals("下午") ? 12 : Frendadpater.getH(adapter);
        Frendadpater.getDatatime(adapter).setText(day + half + h + "时" + (hs < 10 ? "0" + hs : hs) + "分");
    }
}
