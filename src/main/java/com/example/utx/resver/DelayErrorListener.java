/*
 * Volley error callback for the delay request: it shows a long toast on the owner's activity
 * asking the user to check the network, then prints the error to standard output.
 */
package com.example.utx.resver;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DelayErrorListener implements Response.ErrorListener {
    final FrequencyConfirmListener owner;

    DelayErrorListener(FrequencyConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(owner.moreHours.activity,"延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();

        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+volleyError);
    }
}
