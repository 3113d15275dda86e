/*
 * Volley error callback for the cancel-event request: it hides the loading dialog that the cancel
 * click listener showed, then prints the error.
 */
package Adpater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CancelErrorListener implements Response.ErrorListener {
    final CancelEventClickListener parent;

    CancelErrorListener(CancelEventClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        parent.parent.owner.loadingDialog.dismiss();
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
    }
}
