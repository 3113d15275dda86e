package Adpater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.utx.R;

/**
 * Reacts to a choice in the event spinner; only the last entry opens a dialog for a custom event
 * text, every other entry is left as picked.
 */
class RepeatReasonSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TongshiDelayClickListener outer;
    private final Spinner spinner;


    RepeatReasonSpinnerListener(TongshiDelayClickListener outer, Spinner spinner) {
        this.outer = outer;
        this.spinner = spinner;
    }

    public void onItemSelected(AdapterView<?> parent,
                               View view, int position, long id) {
        // 选中最后一项时弹出自定义输入框
        if (position == outer.this$0.data_list1.size() - 1) {
            final View views = View.inflate(outer.this$0.context,
                    R.layout.myedittext, null);
            // 设置我们自己定义的布局文件作为弹出框的Content
            final EditText inputServer = (EditText) views
                    .findViewById(R.id.title_content);
            final TextView yes = (TextView) views.findViewById(R.id.title_yes);
            final TextView no = (TextView) views.findViewById(R.id.title_no);


            AlertDialog.Builder builder = new AlertDialog.Builder(
                    outer.this$0.context);
            // The dialog buttons get empty labels, so the title_yes and title_no views inside the
            // layout act as the visible buttons.
            builder.setView(views).setNegativeButton(
                    "", new CustomReasonCancelListener(this, spinner));
            builder.setPositiveButton(
                    "", new CustomReasonConfirmListener(this, inputServer, spinner));
            final AlertDialog dialog1 = builder.create();
            dialog1.show();
            // The listeners are attached after show() and hold dialog1 so they can dismiss it.
            yes.setOnClickListener(new CustomReasonYesListener(this, dialog1, inputServer, spinner));
            no.setOnClickListener(new CustomReasonNoListener(this, spinner, dialog1));

        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
