/*
 * POST request for a submit that sends the same four form fields as DelayRequest: user id, event
 * id, time and the owner's current name.
 */
package com.example.utx.resver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SubmitRequest extends StringRequest {
    final FrequencyConfirmListener owner;
    private final String etId;

    SubmitRequest(FrequencyConfirmListener owner, int method, String url, Response.Listener<String> response, Response.ErrorListener errorListener, String etId) {
        super(method, url, response, errorListener);
        this.owner = owner;
        this.etId = etId;
    }

    /**
     * Volley calls this when it builds the body, so owner.name and the activity's user_id and
     * data_time are read then, not at construction.
     */
    @Override
    protected Map<String,String> getParams(){
        Map<String,String> map=new HashMap<>();
        map.put("yt_userid",owner.moreHours.activity.user_id);
        map.put("yt_etid",etId);
        map.put("yt_time",owner.moreHours.activity.data_time);
        map.put("yt_event",owner.name);
        return map;
    }
}
