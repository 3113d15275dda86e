/*
 * Lists the people linked to one event and calls any of them on tap. onCreate reads the user and
 * event ids from the launching intent, wires the views, then posts both ids to the server. The
 * response handler parses the JSON into Callpeoplemodel items and builds two things in the same
 * order: the row maps for Calladpater and a parallel phoneNumbers array. onItemClick uses the
 * tapped row position as an index into phoneNumbers, so the two must stay aligned.
 */
package com.example.utx.call;

import Adpater.Calladpater;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.usermodel.Callpeoplemodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Callpeople extends Activity implements AdapterView.OnItemClickListener{
    private ListView callListView;
    /**
     * Row data for Calladpater; each map holds "name" and "number" for one person.
     */
    private ArrayList<HashMap<String, String>> arrayList;//动态数组变量名
    String userid;
    String et_id;
    List<Callpeoplemodel>mlist;
    /**
     * Filled only when the server response arrives; index i holds the phone of list row i.
     */
    String[] phoneNumbers ;//电话
    private ImageView call_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later, this lets content draw under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.call_people);
        arrayList=new ArrayList<HashMap<String, String>>();
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        // The event id is read from the "rt_id" extra but sent to the server as "et_id".
        et_id = intent.getStringExtra("rt_id");
        // intunt must run before the listener line below, because it is what assigns callListView.
        intunt();
        // Volley delivers the response later on the main thread, so the list is empty until then.
        dorequest();
        callListView.setOnItemClickListener(this);
    }

    private void dorequest(){
        String url = "http://app.reminder.example/index.php/Home/Main/callevent";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url ,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" + Publicunicode.decodeUnicode(s));
                        Gson gson = new Gson();
                        mlist = gson.fromJson(Publicunicode.decodeUnicode(s),
                                new TypeToken<List<Callpeoplemodel>>() {}.getType());
                        // Both loops walk mlist in the same order, so for three people, adapter
                        // rows 0, 1 and 2 match phoneNumbers[0], [1] and [2].
                        phoneNumbers= new String[mlist.size()];
                        for (int i=0;i<mlist.size();i++){
                            phoneNumbers[i]=mlist.get(i).getUser_phone();
                        }
                        for (int j=0;j<mlist.size();j++){
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("name", mlist.get(j).getUser_name());
                            map.put("number", mlist.get(j).getUser_phone());
                            arrayList.add(map);
                        }
                        Calladpater calladpater=new Calladpater(Callpeople.this,arrayList);
                        callListView.setAdapter(calladpater);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only printed, and the list stays empty.
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id",userid);
                map.put("et_id",et_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    private void intunt(){
        callListView=(ListView)findViewById(R.id.call_listview);
        call_back=(ImageView)findViewById(R.id.call_back);

        call_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ACTION_CALL starts the call right away instead of opening the dialer; Android allows
        // this only with the CALL_PHONE permission.
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumbers[position]));//直接拨打电话
        startActivity(dialIntent);
    }

}
