/*
 * POST request for a delay whose form body is built when Volley calls getParams, not when the
 * request is constructed.
 */
package Adpater;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DelayRequest extends StringRequest {

    final DelayConfirmListener owner;
    private final String user_id;
    private final TextView id;

    DelayRequest(DelayConfirmListener o, int method, String url,
                 Response.Listener listener, Response.ErrorListener errorListener,
                 String user_id, TextView id) {
        super(method, url, listener, errorListener);
        owner = o;
        this.user_id = user_id;
        this.id = id;
    }

    /**
     * Reads the event id from the row view, the adapter's date_time and the confirm listener's
     * name at send time, so the body carries the values current when the request runs.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("yt_userid", user_id);
        map.put("yt_etid", id.getText().toString());
        map.put("yt_time", owner.owner.adapter.date_time);
        map.put("yt_event", owner.name);
        return map;
    }
}
