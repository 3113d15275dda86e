/*
 * Opens the delay dialog for a Kuadpater row, titled with the row's original time. Wheel moves
 * land in adapter.date_time through onTimePicked. The yes view refuses to continue while that
 * value is null; otherwise it closes the dialog and runs DelayConfirmListener as if the positive
 * button were pressed. The reasons and their adapter are rebuilt on the Kuadpater on each open, so
 * the spinner listener reads the current list.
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
 * A memo row's "later" button (Kuadpater): the delay dialog with the reason spinner and the new-time
 * pickers; confirming posts the reason and the new time (ycevent).
 */
class WaitClickListener implements View.OnClickListener, DelayDialog.OnTimePicked {

    final Kuadpater adapter;
    private final TextView time;// 原来的时间
    private final String user_id;
    private final TextView id;

    WaitClickListener(Kuadpater adapter, TextView time, String user_id, TextView id) {
        this.adapter = adapter;
        this.time = time;
        this.user_id = user_id;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        DelayDialog delay = new DelayDialog(adapter.context, this);
        Spinner spinner = delay.spinner;
        // Cleared so that a time from an earlier dialog cannot be submitted.
        adapter.date_time = null;
        adapter.reasons = DelayDialog.reasons();
        adapter.reasonAdapter = DelayDialog.reasonAdapter(adapter.context, adapter.reasons);
        spinner.setAdapter(adapter.reasonAdapter);
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, spinner));

        final DelayConfirmListener confirm = new DelayConfirmListener(this, spinner, user_id, id);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialog);
        // The title is read from the row's time view at tap time.
        builder.setTitle("原定时间：" + time.getText().toString());
        // the layout's own yes/no views are the buttons
        builder.setView(delay.view);
        builder.setPositiveButton("", confirm);
        final AlertDialog dialog = builder.create();
        dialog.show();
        delay.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until a wheel moves; the dialog stays open so the user can pick.
                if (adapter.date_time == null) {
                    Toast.makeText(adapter.context, "延迟后的时间不能为空，请重新选择！", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    // The confirm listener runs as the positive button, with this dialog.
                    confirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        delay.no.setOnClickListener(new Alldapater.DismissListener(dialog));
    }

    @Override
    public void onTimePicked(Calendar picked, String dateTime) {
        adapter.date_time = dateTime;
    }
}
