package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

/**
 * Yes-view handler that closes the dialog and applies the typed reason.
 */
class CustomReasonYesListener implements View.OnClickListener {

	final RepeatReasonSpinnerListener outer;
	private final AlertDialog dialog1;
	private final EditText inputServer;
	private final Spinner spinner1;

	CustomReasonYesListener(RepeatReasonSpinnerListener outer, AlertDialog dialog,
			EditText inputServer, Spinner spinner) {
		this.outer = outer;
		dialog1 = dialog;
		this.inputServer = inputServer;
		spinner1 = spinner;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first is fine; the EditText still holds its text afterwards.
		dialog1.dismiss();
		String resion = inputServer.getText().toString();
		if (resion.length() == 0) {
			spinner1.setSelection(0, true);
			Toast.makeText(outer.outer.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT)
					.show();

		}
		if (resion.length() > 0) {
			// Inserted at size()-1 so the custom-entry option stays last; with 4 items the reason
			// takes index 3.
			outer.outer.adapter.data_list1.add(outer.outer.adapter.data_list1.size() - 1, resion);
			// A new adapter over the same list is needed so the spinner shows the inserted item.
			outer.outer.adapter.arr_adapter1 = new ArrayAdapter<String>(
					outer.outer.adapter.context, R.layout.spinner_item, outer.outer.adapter.data_list1);
			// 设置样式
			outer.outer.adapter.arr_adapter1
					.setDropDownViewResource(R.layout.dropdown_stytle);
			// 加载适配器
			spinner1.setAdapter(outer.outer.adapter.arr_adapter1);
			// Selects the reason just inserted, now second to last.
			spinner1.setSelection(outer.outer.adapter.data_list1.size() - 2, true);
		}

	}

}
