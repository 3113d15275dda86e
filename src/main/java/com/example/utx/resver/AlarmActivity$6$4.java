package com.example.utx.resver;

import android.view.View;

/**
 * Cancel button for the postpone dialog; it only closes dialog1.
 */
class AlarmActivity$6$4 implements View.OnClickListener {
    final AlarmActivity$6 outer;

    AlarmActivity$6$4(AlarmActivity$6 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.this$0.dialog1.dismiss();

    }
}
