/*
 * Closes the enclosing activity's dialog1 when tapped, leaving the reminder and every other piece
 * of state unchanged.
 */
package com.example.utx.resver;

import android.view.View;

class MoreCancelListener implements View.OnClickListener {
    final more_hours moreHours;

    MoreCancelListener(more_hours moreHours) {
        this.moreHours = moreHours;
    }

    @Override
    public void onClick(View v) {
        moreHours.activity.dialog1.dismiss();

    }
}
