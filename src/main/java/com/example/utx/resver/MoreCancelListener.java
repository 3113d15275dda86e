package com.example.utx.resver;

import android.view.View;

/**
 * Cancel button for the postpone dialog; it only closes dialog1.
 */
class MoreCancelListener implements View.OnClickListener {
    final AlarmActivity$6 outer;

    MoreCancelListener(AlarmActivity$6 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.this$0.dialog1.dismiss();

    }
}
