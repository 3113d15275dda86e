/*
 * Submits a delay when its dialog's confirm button is pressed. It stores the spinner's selected
 * reason in name, then posts through SubmitRequest with SubmitResponseListener and
 * SubmitErrorListener, each of which reads back through this object.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

class SubmitClickListener implements DialogInterface.OnClickListener {

    String name;
    final DelayClickListener delayClick;

    private final Spinner spinner;
    private final String userId;
    private final TextView id;

    SubmitClickListener(DelayClickListener delayClick, Spinner spinner, String userId, TextView id) {
        this.delayClick = delayClick;
        this.spinner = spinner;
        this.userId = userId;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // name must be set before the request is queued, because SubmitRequest reads it as
        // yt_event when it builds the body.
        name = spinner.getSelectedItem().toString();


        String url = "http://api.service.example/index.php/Home/Main/utxycevent";//提交事件内容
        // A new queue is created on every click instead of reusing the adapter's queue.
        RequestQueue requestQueue = Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
        StringRequest stringRequest = new SubmitRequest(this, Request.Method.POST, url, new SubmitResponseListener(this),
                new SubmitErrorListener(this), userId, id);
        requestQueue.add(stringRequest);
    }
}
