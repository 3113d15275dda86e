/*
 * Lets the user add a custom reason to the reason spinner. Selecting the last entry opens a dialog
 * with a text field, and a non-empty entry is inserted just before that last entry and then
 * selected. An empty entry or a cancel sends the spinner back to position 0 with a toast asking
 * the user to choose again. The list lives in activity.data_list1, and the rebuilt adapter is
 * stored back in activity.arr_adapter1, so the activity sees the new reason too.
 */
package com.example.utx.resver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utx.R;

class ReasonSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final Spinner spinner;
    final more_hours moreHours;

    /**
     * The spinner must be the one backed by moreHours.activity.data_list1, since positions are
     * compared against that list's size.
     */
    ReasonSpinnerListener(more_hours moreHours, Spinner spinner) {
        this.moreHours = moreHours;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //第一步：实例化自定义View

        if (position == moreHours.activity.data_list1.size()-1)

        {
            View views = View.inflate(moreHours.activity, R.layout.myedittext, null);
            //第二步：实例化 组件
            final EditText inputServer = (EditText) views.findViewById(R.id.title_content);
            final TextView yes = (TextView) views.findViewById(R.id.title_yes);
            final TextView no = (TextView) views.findViewById(R.id.title_no);

            final AlertDialog.Builder inputDialog = new AlertDialog.Builder(moreHours.activity);
            //第三步：添加 自定义view
            inputDialog.setView(views).setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    spinner.setSelection(0,true);
                    Toast.makeText(moreHours.activity, "请重新选择原因！", Toast.LENGTH_SHORT).show();

                }
            });
            inputDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String resion=inputServer.getText().toString();
                    if(resion.length()==0){
                        spinner.setSelection(0,true);
                        Toast.makeText(moreHours.activity, "请重新选择原因！", Toast.LENGTH_SHORT).show();
                    }
                    if(resion.length()>0){
                        // Inserting at size-1 keeps the add-reason entry last. Example: [A, B,
                        // Other] with "C" becomes [A, B, C, Other], and size-2 = 2 selects C.
                        moreHours.activity.data_list1.add(moreHours.activity.data_list1.size()-1,resion);
                        moreHours.activity.arr_adapter1 = new ArrayAdapter<String>(moreHours.activity, R.layout.spinner_item, moreHours.activity.data_list1);
                        moreHours.activity.arr_adapter1.setDropDownViewResource(R.layout.dropdown_stytle);
                        // A new adapter is built over the same list and set on the spinner, so the
                        // inserted item is shown.
                        spinner.setAdapter(moreHours.activity.arr_adapter1);
                        // The new item is not at the last position, so this selection does not
                        // reopen the dialog.
                        spinner.setSelection(moreHours.activity.data_list1.size()-2,true);
                    }
                }
            });
            AlertDialog dialog1=inputDialog.create();
            dialog1.show();

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then applies the same empty or non-empty handling as the
                    // positive button.
                    dialog1.dismiss();
                    String resion=inputServer.getText().toString();
                    if(resion.length()==0){
                        spinner.setSelection(0,true);
                        Toast.makeText(moreHours.activity, "请重新选择原因！", Toast.LENGTH_SHORT).show();
                    }
                    if(resion.length()>0){
                        moreHours.activity.data_list1.add(moreHours.activity.data_list1.size()-1,resion);
                        moreHours.activity.arr_adapter1 = new ArrayAdapter<String>(moreHours.activity, R.layout.spinner_item, moreHours.activity.data_list1);
                        moreHours.activity.arr_adapter1.setDropDownViewResource(R.layout.dropdown_stytle);
                        spinner.setAdapter(moreHours.activity.arr_adapter1);
                        spinner.setSelection(moreHours.activity.data_list1.size()-2,true);
                    }
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving back to position 0 takes the spinner off the last entry, so choosing
                    // that entry again fires onItemSelected and reopens the dialog.
                    spinner.setSelection(0,true);
                    Toast.makeText(moreHours.activity, "请重新选择原因！", Toast.LENGTH_SHORT).show();

                    dialog1.dismiss();
                }
            });
        }

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
