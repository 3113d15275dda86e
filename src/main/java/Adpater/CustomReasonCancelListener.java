/*
 * Cancels custom reason entry: the reason spinner goes back to its first item and a toast asks the
 * user to choose a reason again.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

class CustomReasonCancelListener implements DialogInterface.OnClickListener {

	final RepeatReasonSpinnerListener reasonListener;
	private final Spinner spinner;

	CustomReasonCancelListener(RepeatReasonSpinnerListener reasonListener, Spinner spinner) {
		this.reasonListener = reasonListener;
		this.spinner = spinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Moving off the custom-entry item lets a later pick of it fire the selection listener
		// again, since a spinner reports only a change of selection.
		spinner.setSelection(0, true);
		Toast.makeText(reasonListener.delayClick.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
	}

}
