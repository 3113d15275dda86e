/*
 * Volley calls getParams when it builds the POST body. So the event id, date_time and reason are
 * read at send time, not when the request is constructed.
 */
package Adpater;

import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request for a reminder change, with user id, event id, date_time and remindLater.reason.
 */
class DailyReminderRequest extends StringRequest {
    /**
     * Gives getParams access to the chosen reason and, through delayClick.adapter, to the shared
     * date_time.
     */
    final RemindLaterClickListener remindLater;
    private final String userid;
    private final TextView id;


    DailyReminderRequest(RemindLaterClickListener remindLater, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String userid, TextView id) {
        super(method, url, listener, errorListener);
        this.remindLater = remindLater;
        this.userid = userid;
        this.id = id;
    }

    @Override
    protected Map<String, String> getParams() {
//				用来保存post提交的数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("yt_userid", userid);
        // The event id is taken from the row's TextView text, so that view must still show this
        // event's id when the body is built.
        map.put("yt_etid", id.getText().toString());
        // date_time and reason are shared fields, so the body carries whatever values they hold at
        // send time.
        map.put("yt_time", remindLater.delayClick.adapter.date_time);
        map.put("yt_event", remindLater.reason);
        return map;
    }
}
