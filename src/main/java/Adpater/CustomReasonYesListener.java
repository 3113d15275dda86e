/*
 * Handles the custom-reason layout's own confirm view: it closes the dialog, then treats the typed
 * text as the reason. Empty text puts the spinner back on its first item with a toast. Other text
 * is added to the shared reasons list, and the spinner gets a new adapter on that list with the
 * new reason selected.
 */
package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

class CustomReasonYesListener implements View.OnClickListener {

	final RepeatReasonSpinnerListener reasonListener;
	private final AlertDialog dialog;
	private final EditText reasonInput;
	private final Spinner spinner;

	CustomReasonYesListener(RepeatReasonSpinnerListener reasonListener, AlertDialog dialog,
			EditText reasonInput, Spinner spinner) {
		this.reasonListener = reasonListener;
		this.dialog = dialog;
		this.reasonInput = reasonInput;
		this.spinner = spinner;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String reason = reasonInput.getText().toString();
		if (reason.length() == 0) {
			spinner.setSelection(0, true);
			Toast.makeText(reasonListener.delayClick.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT)
					.show();

		}
		if (reason.length() > 0) {
			// Inserts before the last entry, which keeps the custom-entry item at the end of the
			// list.
			reasonListener.delayClick.adapter.reasons.add(reasonListener.delayClick.adapter.reasons.size() - 1, reason);
			reasonListener.delayClick.adapter.reasonAdapter = new ArrayAdapter<String>(
					reasonListener.delayClick.adapter.context, R.layout.spinner_item, reasonListener.delayClick.adapter.reasons);
			// 设置样式
			reasonListener.delayClick.adapter.reasonAdapter
					.setDropDownViewResource(R.layout.dropdown_stytle);
			// 加载适配器
			spinner.setAdapter(reasonListener.delayClick.adapter.reasonAdapter);
			// After the insert the new reason sits at size-2; for example, it is index 3 of five
			// items.
			spinner.setSelection(reasonListener.delayClick.adapter.reasons.size() - 2, true);
		}

	}

}
