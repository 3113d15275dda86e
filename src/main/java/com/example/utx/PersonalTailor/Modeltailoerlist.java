/*
 * Shows the current user's submitted templates. On creation it posts the stored user_id to the
 * model_list endpoint, parses the reply with Gson and fills a ListView through
 * ModeltailoerAdpater. The parsed Modeltailoermodel is kept in a field that the item click handler
 * shares, and a tap forwards that entry's fields to Modeltailoerfilldetails. An error reply shows
 * its message in errorView, and a network failure shows a toast. The back icon closes the screen.
 */
package com.example.utx.PersonalTailor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.iconfont.IconView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Modeltailoerlist extends Activity {
    private IconView iconViewback;
    private ListView listView;
    /**
     * Read from the private "test" preferences and sent as is; it is an empty string when nothing
     * was stored.
     */
    private String user_id;
    TextView errorView;
    /**
     * Row data for the adapter, one map per info entry, appended in the order of
     * modeltailoermodel.getInfo().
     */
    private ArrayList<HashMap<String,String>>arrayList;
    /**
     * Null until a success reply arrives; the item click handler reads entries from it by
     * position.
     */
    Modeltailoermodel modeltailoermodel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups and listeners must be set up before the request, because the response
        // callback writes into listView and errorView.
        setContentView(R.layout.modetailoer_list);
        SharedPreferences sharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE);
        user_id=sharedPreferences.getString("user_id","");
        inuit();
        arrayList=new ArrayList<>();
        dorequest();
    }

    private void dorequest() {
        String url="https://app.tailorshop.example/Home/Main/model_list";
        // A new queue is built on each call.
        final RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("////////////////模板请求返回"+Publicunicode.decodeUnicode(response));
                Gson gson=new Gson();
                // The reply is first parsed only to read status, and the same decoded text is then
                // parsed again into the model that matches that status. A status other than
                // "success" or "error" leaves the screen unchanged.
                Tailoererromodel1 reply=gson.fromJson(Publicunicode.decodeUnicode(response),Tailoererromodel1.class);
                if (reply.getStatus().equals("success")){
                    modeltailoermodel=gson.fromJson(Publicunicode.decodeUnicode(response),Modeltailoermodel.class);
                    // Each info entry becomes a row with keys name, shenhe, shuoming and type,
                    // taken from ec_name, ec_shenhe, shuoming and ec_status. For example, two
                    // entries give rows at positions 0 and 1.
                    for ( int i=0;i< modeltailoermodel.getInfo().size();i++){
                        HashMap<String,String>hashMap=new HashMap<>();
                        hashMap.put("name",modeltailoermodel.getInfo().get(i).getEc_name());
                        hashMap.put("shenhe", modeltailoermodel.getInfo().get(i).getEc_shenhe());
                        hashMap.put("shuoming", modeltailoermodel.getInfo().get(i).getShuoming());
                        hashMap.put("type", modeltailoermodel.getInfo().get(i).getEc_status());
                        arrayList.add(hashMap);
                    }
                    ModeltailoerAdpater modeltailoerAdpater=new ModeltailoerAdpater(Modeltailoerlist.this,arrayList);
                    listView.setAdapter(modeltailoerAdpater);
                }else if (reply.getStatus().equals("error")){
                    Tailoererromodel2 errorReply=gson.fromJson(Publicunicode.decodeUnicode(response),Tailoererromodel2.class);
                    // For an error reply, info is the message text; it is written into the view
                    // before the view is made visible.
                    errorView.setText(errorReply.getInfo());
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Modeltailoerlist.this,"获取数据失败，请检查网络！",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                // Volley sends these as form fields of the POST body.
                map.put("user_id",user_id);
                return map;
            }
        };
        requestQueue.add(request);
    }

    private void inuit() {
        errorView=(TextView)findViewById(R.id.modetailoer_error);
        iconViewback=(IconView)findViewById(R.id.modeltailoer_back);
        listView=(ListView)findViewById(R.id.modeltailoer_listview);
        iconViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modeltailoerlist.this.finish();
            }
        });
        // The position here indexes modeltailoermodel.getInfo(), which relies on the adapter rows
        // being built in info order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras carry sm from shuoming, jg from ec_shenhe, yy from ec_content and
                // type from ec_status, with ec_id and user_id passed as well.
                Intent intent=new Intent(Modeltailoerlist.this,Modeltailoerfilldetails.class);
                intent.putExtra("name",modeltailoermodel.getInfo().get(position).getEc_name());
                intent.putExtra("sm",modeltailoermodel.getInfo().get(position).getShuoming());
                intent.putExtra("type",modeltailoermodel.getInfo().get(position).getEc_status());
                intent.putExtra("jg",modeltailoermodel.getInfo().get(position).getEc_shenhe());
                intent.putExtra("yy",modeltailoermodel.getInfo().get(position).getEc_content());
                intent.putExtra("ec_id",modeltailoermodel.getInfo().get(position).getEc_id());
                intent.putExtra("user_id",user_id);
                startActivity(intent);

            }
        });
    }
}
