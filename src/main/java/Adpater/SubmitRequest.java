/*
 * POST request for the delay submission. Its form fields are the captured user id, the event id
 * read from its view at send time, the adapter's date_time, and the reason stored by
 * SubmitClickListener.
 */
package Adpater;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SubmitRequest extends StringRequest {

    final SubmitClickListener parent;
    private final String userId;
    private final TextView id;


    SubmitRequest(SubmitClickListener parent, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String userId, TextView id) {
        super(method, url, listener, errorListener);
        this.parent = parent;
        this.userId = userId;
        this.id = id;

    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("yt_userid", userId);
        map.put("yt_etid", id.getText().toString());
        // yt_time is whatever date_time holds when the body is built; this class never sets it.
        map.put("yt_time", parent.delayClick.adapter.date_time);
        map.put("yt_event", parent.name);
        return map;
    }
}
