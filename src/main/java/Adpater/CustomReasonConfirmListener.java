package Adpater;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.utx.R;

/**
 * Confirm handler for the custom-reason dialog that inserts the typed reason into the shared list.
 */
class CustomReasonConfirmListener implements DialogInterface.OnClickListener {

	final RepeatReasonSpinnerListener outer;
	private final EditText inputServer;
	private final Spinner spinner1;

	CustomReasonConfirmListener(RepeatReasonSpinnerListener outer, EditText inputServer,
			Spinner spinner) {
		this.outer = outer;
		this.inputServer = inputServer;
		spinner1 = spinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String resion = inputServer.getText().toString();
		// Empty text resets the spinner to position 0 instead of adding an item.
		if (resion.length() == 0) {
			spinner1.setSelection(0, true);
			Toast.makeText(outer.outer.adapter.context, "请重新选择原因！", Toast.LENGTH_SHORT)
					.show();

		}
		if (resion.length() > 0) {
			// Inserted before the last item so the custom-entry option stays last.
			outer.outer.adapter.data_list1.add(outer.outer.adapter.data_list1.size() - 1, resion);
			outer.outer.adapter.arr_adapter1 = new ArrayAdapter<String>(
					outer.outer.adapter.context, R.layout.spinner_item, outer.outer.adapter.data_list1);
			// 设置样式
			outer.outer.adapter.arr_adapter1
					.setDropDownViewResource(R.layout.dropdown_stytle);
			// 加载适配器
			spinner1.setAdapter(outer.outer.adapter.arr_adapter1);
			// size()-2 is the index of the reason just inserted.
			spinner1.setSelection(outer.outer.adapter.data_list1.size() - 2, true);
		}
	}

}
