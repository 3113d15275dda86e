/*
 * On confirm, reads the chosen reason from the spinner and posts it, with the user id and the
 * event id shown in a row view, to the delay endpoint. The adapter's shared request queue is
 * created on first use and reused after that; replies go to DelayResponseListener and failures to
 * DelayErrorListener.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

class DelayConfirmListener implements DialogInterface.OnClickListener {
    final WaitClickListener owner;
     /**
      * Set on each click before the request is queued; DelayRequest reads it when Volley builds
      * the POST body.
      */
     String name;
    private final Spinner spinner;

    private final String user_id;
    private final TextView id;
    DelayConfirmListener(WaitClickListener o, Spinner spinner,
                         String user_id, TextView id) {
        owner = o;
        this.spinner = spinner;
        this.user_id = user_id;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        name = spinner.getSelectedItem().toString();

        String url = "http://app.backend.example/index.php/Home/Main/ycevent";
        if (owner.adapter.requestQueue == null) owner.adapter.requestQueue = Volley
                .newRequestQueue(owner.adapter.context.getApplicationContext());
        RequestQueue requestQueue = owner.adapter.requestQueue;
        StringRequest stringRequest = new DelayRequest(this,
                Request.Method.POST, url, new DelayResponseListener(this),
                new DelayErrorListener(this), user_id, id);
        requestQueue.add(stringRequest);
    }
}
