package Adpater;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog when the clicked view is pressed.
 */
class OnceDelayNoListener implements View.OnClickListener {
	final TongshiDelayClickListener outer;
	private final AlertDialog dialog1;

	OnceDelayNoListener(TongshiDelayClickListener outer, AlertDialog dialog) {
		this.outer = outer;
		this.dialog1 = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog1.dismiss();

	}

}
