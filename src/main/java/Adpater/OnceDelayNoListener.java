/*
 * Handles the delay dialog's cancel view by only dismissing that dialog; no request is sent and no
 * state changes.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;

class OnceDelayNoListener implements View.OnClickListener {
	final TongshiDelayClickListener delayClick;
	private final AlertDialog dialog;

	OnceDelayNoListener(TongshiDelayClickListener delayClick, AlertDialog dialog) {
		this.delayClick = delayClick;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
