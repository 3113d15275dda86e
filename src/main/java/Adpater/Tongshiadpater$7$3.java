package Adpater;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog when the clicked view is pressed.
 */
class Tongshiadpater$7$3 implements View.OnClickListener {
	final Tongshiadpater$7 outer;
	private final AlertDialog dialog1;

	Tongshiadpater$7$3(Tongshiadpater$7 outer, AlertDialog dialog) {
		this.outer = outer;
		this.dialog1 = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog1.dismiss();

	}

}
