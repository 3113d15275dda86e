package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * No-view handler that cancels the custom-reason dialog.
 */
class CustomReasonNoListener implements View.OnClickListener {
	final RepeatReasonSpinnerListener outer;
	private final Spinner spinner1;
	private final AlertDialog dialog1;

	CustomReasonNoListener(RepeatReasonSpinnerListener outer, Spinner spinner,
			AlertDialog dialog) {
		this.outer = outer;
		spinner1 = spinner;
		dialog1 = dialog;
	}

	@Override
	public void onClick(View v) {
		// Resets the spinner to position 0 so the custom entry is not left selected.
		spinner1.setSelection(0, true);
		Toast.makeText(outer.outer.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
		dialog1.dismiss();
	}

}
