/*
 * Volley error callback for the submit request; it only shows a short toast on the owner's
 * activity asking the user to retry, and does not log the error.
 */
package com.example.utx.resver;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubmitErrorListener implements Response.ErrorListener {
    final FrequencyConfirmListener owner;

    SubmitErrorListener(FrequencyConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(owner.moreHours.activity,"提交数据失败，请重试", Toast.LENGTH_SHORT).show();

    }
}
