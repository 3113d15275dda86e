/*
 * Form-encoded POST that cancels an event, carrying the user id, the event id shown in et_id and
 * the reason held on the owning click listener.
 */
package Adpater;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CancelRequest extends StringRequest {
    private final String userid;
    private final TextView et_id;
    final CancelEventClickListener parent;

    CancelRequest(CancelEventClickListener parent, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String userid, TextView et_id) {
        super(method, url, listener, errorListener);
        this.parent = parent;
        this.userid = userid;
        this.et_id = et_id;
    }

    @Override
    protected Map<String, String> getParams() {
        // 在这里设置需要post的参数
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userid);
        // et_id and parent.name are read when Volley asks for the body, not when the request is
        // built, so their values at send time are what gets posted.
        map.put("et_id", et_id.getText().toString());
        map.put("content", parent.name);
        return map;
    }
}
