/*
 * Handles the custom-reason layout's own cancel view: it resets the reason spinner to its first
 * item, shows a toast asking for a reason again, then closes the dialog.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

class CustomReasonNoListener implements View.OnClickListener {
	final RepeatReasonSpinnerListener reasonListener;
	private final Spinner spinner;
	private final AlertDialog dialog;

	CustomReasonNoListener(RepeatReasonSpinnerListener reasonListener, Spinner spinner,
			AlertDialog dialog) {
		this.reasonListener = reasonListener;
		this.spinner = spinner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Leaves the custom-entry item so that picking it again fires the selection listener.
		spinner.setSelection(0, true);
		Toast.makeText(reasonListener.delayClick.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

}
