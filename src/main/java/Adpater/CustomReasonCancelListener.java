package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Cancel handler for the custom-reason dialog.
 */
class CustomReasonCancelListener implements DialogInterface.OnClickListener {

	final RepeatReasonSpinnerListener outer;
	private final Spinner spinner1;

	CustomReasonCancelListener(RepeatReasonSpinnerListener outer, Spinner spinner) {
		this.outer = outer;
		spinner1 = spinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Going back to position 0 moves the spinner off the custom entry, so picking it again
		// reopens the dialog.
		spinner1.setSelection(0, true);
		Toast.makeText(outer.outer.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
	}

}
