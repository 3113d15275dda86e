/*
 * Handles the cancel button of the delay flow's custom-reason dialog: it puts the reason spinner
 * back on its first entry and shows a toast asking the user to pick a reason again.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

class CancelClickListener implements DialogInterface.OnClickListener {

    final SpinnerSelectListener parent;
    private final Spinner spinner;

    CancelClickListener(SpinnerSelectListener parent, Spinner spinner) {
        this.parent = parent;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //如果点击取消，切换回原来选项
        spinner.setSelection(0, true);

        // The toast's context is reached through the parent chain to the shared adapter.
        Toast.makeText(parent.delayClick.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
    }
}
