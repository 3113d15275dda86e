/*
 * Handles a failed delay request by printing the Volley error to standard output; nothing is shown
 * to the user.
 */
package Adpater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DelayErrorListener implements Response.ErrorListener {

    final DelayConfirmListener owner;

    DelayErrorListener(DelayConfirmListener o) {
        owner = o;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {

        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                + arg0);

    }
}
