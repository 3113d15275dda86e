/*
 * Takes the text typed as a custom reason when a dialog button is pressed. Empty text puts the
 * spinner back on its first item with a toast. Other text joins the shared reasons list, and the
 * spinner is rebuilt on that list with the new reason selected.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

class CustomReasonConfirmListener implements DialogInterface.OnClickListener {

	final RepeatReasonSpinnerListener reasonListener;
	private final EditText reasonInput;
	private final Spinner spinner;

	CustomReasonConfirmListener(RepeatReasonSpinnerListener reasonListener, EditText reasonInput,
			Spinner spinner) {
		this.reasonListener = reasonListener;
		this.reasonInput = reasonInput;
		this.spinner = spinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String reason = reasonInput.getText().toString();
		// Empty input is handled like a cancel.
		if (reason.length() == 0) {
			spinner.setSelection(0, true);
			Toast.makeText(reasonListener.delayClick.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT)
					.show();

		}
		if (reason.length() > 0) {
			// Inserted just before the last item, so the custom-entry item stays at the end.
			reasonListener.delayClick.adapter.reasons.add(reasonListener.delayClick.adapter.reasons.size() - 1, reason);
			reasonListener.delayClick.adapter.reasonAdapter = new ArrayAdapter<String>(
					reasonListener.delayClick.adapter.context, R.layout.spinner_item, reasonListener.delayClick.adapter.reasons);
			// 设置样式
			reasonListener.delayClick.adapter.reasonAdapter
					.setDropDownViewResource(R.layout.dropdown_stytle);
			// 加载适配器
			spinner.setAdapter(reasonListener.delayClick.adapter.reasonAdapter);
			// With four reasons [A, B, C, custom], the insert makes five, and size-2 = 3 selects
			// the new reason.
			spinner.setSelection(reasonListener.delayClick.adapter.reasons.size() - 2, true);
		}
	}

}
