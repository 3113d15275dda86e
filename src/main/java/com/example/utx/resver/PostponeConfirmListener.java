package com.example.utx.resver;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.activityd.ActivityCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirm handler that posts the chosen spinner reason as a delay for one event, then returns to
 * the main screen on success.
 */
class PostponeConfirmListener implements DialogInterface.OnClickListener {
    private final Spinner spinner;
    final ReasonClickListener outer;
    private final String etId;
    String name;

    PostponeConfirmListener(ReasonClickListener outer, Spinner spinner, String etId) {
        this.outer = outer;
        this.spinner = spinner;
        this.etId = etId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The reason is read when the button is clicked and stored in a field because getParams
        // runs later, when the request is sent.
        name=spinner.getSelectedItem().toString();
        //延迟提交数据
        if(Networks.isNetworkAvailable(outer.activity)){

            System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟"+outer.activity.data_time+"//"+etId+"////"+outer.activity.user_id+"///"+name);
            String url="http://app.service.example/index.php/Home/Main/utxycevent";
            // A new request queue is created on every click, using the application context.
            RequestQueue requestQueue= Volley.newRequestQueue(outer.activity.getApplicationContext());
            StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟"+ Publicunicode.decodeUnicode(s));
                    // Only a decoded response equal to "1" counts as success; any other reply
                    // leaves the screen open and shows nothing.
                    if(Publicunicode.decodeUnicode(s).equals("1")){
                        Toast.makeText(outer.activity,"延迟成功", Toast.LENGTH_SHORT).show();
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+outer.activity.data_time+"//"+etId+"////"+outer.activity.user_id+"///"+name);
                        // Playback is stopped before all activities are finished, so nothing keeps
                        // sounding once this screen closes.
                        outer.activity.mp.stop();
                        ActivityCollector.finishAll();
                        Intent in=new Intent(outer.activity, MainActivity.class);
                        in.putExtra("user_id",outer.activity.user_id);
                        // MainActivity is restarted with the user id and flag "6"; the meaning of
                        // "6" is decided by MainActivity.
                        in.putExtra("flag","6");
                        outer.activity.startActivity(in);
                        outer.activity.finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    Toast.makeText(outer.activity,"提交数据失败，请重试", Toast.LENGTH_SHORT).show();

                }
            }
            ){
                @Override
                protected Map<String,String> getParams(){
                    // Form fields sent with the POST: user id, event id, the activity's data_time,
                    // and the selected reason.
                    Map<String,String> map=new HashMap<>();
                    map.put("yt_userid",outer.activity.user_id);
                    map.put("yt_etid",etId);
                    map.put("yt_time",outer.activity.data_time);
                    map.put("yt_event",name);
                    return map;
                }
            };

            requestQueue.add(stringRequest);
        }
        else {
            // With no network the screen closes without sending anything, so the delay is not
            // recorded.
            outer.activity.finish();
            outer.activity.mp.stop();
            Toast.makeText(outer.activity,"当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
        }
    }
}
