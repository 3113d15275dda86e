/*
 * Error side of the delay submission: it only prints the Volley error, and the user gets no
 * message.
 */
package Adpater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubmitErrorListener implements Response.ErrorListener {

    final SubmitClickListener parent;

    SubmitErrorListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
    }
}
