package Adpater;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

class ReasonConfirmListener implements DialogInterface.OnClickListener { // 确定

    final SpinnerItemSelectedListener owner;
    private final EditText inputServer;
    private final Spinner spinner;

    ReasonConfirmListener(SpinnerItemSelectedListener o, EditText text,
                          Spinner spinner) {
        owner = o;
        this.inputServer = text;
        this.spinner = spinner;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String resion = inputServer.getText().toString();
        if (resion.length() == 0) {
            spinner.setSelection(0, true);
            Toast.makeText(owner.owner.outer.context, "请重新选择原因！", 0).show();
        }
        if (resion.length() > 0) {
            owner.owner.outer.data_list1.add(owner.owner.outer.data_list1.size() - 1, resion);

            owner.owner.outer.arr_adapter1 = new ArrayAdapter<String>(owner.owner.outer.context,
                    android.R.layout.simple_spinner_item, owner.owner.outer.data_list1);// 适配器
            owner.owner.outer.arr_adapter1
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(owner.owner.outer.arr_adapter1);
            spinner.setSelection(owner.owner.outer.data_list1.size() - 2, true);

        }
    }
}
