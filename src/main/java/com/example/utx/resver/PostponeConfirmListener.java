/*
 * Handles the confirm button of the postpone dialog: it reads the reason chosen in the spinner
 * and, if the network is up, posts it with the user id, event id and time to the postpone
 * endpoint. A reply that decodes to "1" stops mp, finishes every collected activity and restarts
 * MainActivity with flag "6". A network error shows a retry toast. Without a network the activity
 * is finished at once and nothing is sent.
 */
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

class PostponeConfirmListener implements DialogInterface.OnClickListener {
    private final Spinner spinner;
    final more_hours moreHours;
    private final String etId;
    /**
     * Reason text taken from the spinner on each click; getParams reads this field when Volley
     * builds the body.
     */
    String name;

    PostponeConfirmListener(more_hours moreHours, Spinner spinner, String etId) {
        this.moreHours = moreHours;
        this.spinner = spinner;
        this.etId = etId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Assumes the spinner has a selection; with none, getSelectedItem returns null and
        // toString throws.
        name=spinner.getSelectedItem().toString();
        //延迟提交数据
        if(Networks.isNetworkAvailable(moreHours.activity)){

            System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟"+moreHours.activity.data_time+"//"+etId+"////"+moreHours.activity.user_id+"///"+name);
            String url="http://app.service.example/index.php/Home/Main/utxycevent";
            // A new request queue is created for each click, bound to the application context.
            RequestQueue requestQueue= Volley.newRequestQueue(moreHours.activity.getApplicationContext());
            StringRequest stringRequest=new StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟"+ Publicunicode.decodeUnicode(s));
                    // Only an exact "1" counts as success; any other reply leaves the screen as it
                    // is, with no message.
                    if(Publicunicode.decodeUnicode(s).equals("1")){
                        Toast.makeText(moreHours.activity,"延迟成功", Toast.LENGTH_SHORT).show();
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+moreHours.activity.data_time+"//"+etId+"////"+moreHours.activity.user_id+"///"+name);
                        moreHours.activity.mp.stop();
                        // Unlike DelayResponseListener, no local table is updated here; only the
                        // main screen is restarted with user_id and flag "6".
                        ActivityCollector.finishAll();
                        Intent in=new Intent(moreHours.activity, MainActivity.class);
                        in.putExtra("user_id",moreHours.activity.user_id);
                        in.putExtra("flag","6");
                        moreHours.activity.startActivity(in);
                        moreHours.activity.finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    Toast.makeText(moreHours.activity,"提交数据失败，请重试", Toast.LENGTH_SHORT).show();

                }
            }
            ){
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> map=new HashMap<>();
                    map.put("yt_userid",moreHours.activity.user_id);
                    map.put("yt_etid",etId);
                    map.put("yt_time",moreHours.activity.data_time);
                    map.put("yt_event",name);
                    return map;
                }
            };

            requestQueue.add(stringRequest);
        }
        else {
            // The activity finishes and mp stops before the toast is shown.
            moreHours.activity.finish();
            moreHours.activity.mp.stop();
            Toast.makeText(moreHours.activity,"当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
        }
    }
}
