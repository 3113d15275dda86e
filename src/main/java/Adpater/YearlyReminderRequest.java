package Adpater;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request for a reminder change, carrying the user id, the event id, date_time and the outer
 * event name.
 */
class YearlyReminderRequest extends StringRequest {
    final RemindLaterClickListener outer;
    private final String userid;
    private final TextView id;


    YearlyReminderRequest(RemindLaterClickListener outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userid, TextView id) {
        super(method, url, listener, errorListener);
        this.outer = outer;
        this.userid = userid;
        this.id = id;
    }

    @Override
    protected Map<String, String> getParams() {
//				用来保存post提交的数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("yt_userid", userid);
        map.put("yt_etid", id.getText().toString());
        map.put("yt_time", outer.this$1.this$0.date_time);
        map.put("yt_event", outer.name);
        return map;
    }
}
