/*
 * Loads the current user's groups from the relation endpoint and lists them. Each entry's tp_id
 * and tp_type are copied into a map under "id" and "name", those maps are collected in arrayList,
 * and the list is handed to Groupaddadpater. Views must be looked up before the request is sent,
 * because the response callback binds the adapter to group_listview.
 */
package com.example.utx.groupupdate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.groupupdate.adpater.Groupaddadpater;
import com.example.utx.usermodel.Groupmodel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Groupupdateandadd extends Activity
{  
    private LinearLayout addgroup;
    private TextView groupfinish;private ListView group_listview;
    /**
     * Row data shared by reference with the adapter, so rows the adapter removes disappear from
     * this list too.
     */
    private ArrayList<HashMap<String,String>> arrayList;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.gruopadd_update);
	
	// Created before the request so the response callback always has a list to fill.
	arrayList=new ArrayList<HashMap<String,String>>();
	// Must run before dorequest(), since onResponse sets the adapter on group_listview.
	intunt();
	dorequest();
}
/**
 * POSTs the stored user_id and, on success, turns the decoded JSON into rows.
 */
private void dorequest() {
	 String url = "http://api.example/index.php/Home/Relation/relation";
	RequestQueue requestQueue = Volley
			.newRequestQueue(getApplicationContext());  
	  
    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,  
             new Response.Listener<String>() {  
                 @Override  
                 public void onResponse(String response) {  
                	 System.out.println(Publicunicode.decodeUnicode(response));
                	     Gson gson = new Gson();   
                  	   Groupmodel groups = gson.fromJson(Publicunicode.decodeUnicode(response), Groupmodel.class);
                  	   // One map per element of getType(), in server order; the adapter displays
                  	   // the "name" key.
                  	   for(int i = 0; i < groups.getType().size(); i++) { 
                  		 HashMap<String, String> map = new HashMap<String, String>();
                  		 map.put("id", groups.getType().get(i).getTp_id());
                  		 map.put("name", groups.getType().get(i).getTp_type());
         				arrayList.add(map);
         			}
                  	 // The adapter is built only after every row has been added, so the list
                  	 // appears in a single pass.
                  	 Groupaddadpater adapter=new Groupaddadpater(Groupupdateandadd.this, arrayList);
             		group_listview.setAdapter(adapter);  
                 }  
             }, new Response.ErrorListener() {  
                 @Override  
                 public void onErrorResponse(VolleyError error) {  
                	 // Failures are only printed, so the list stays empty.
                	 System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+ error);
                 }  
             }) {  
         @Override  
         protected Map<String, String> getParams() {  
             Map<String, String> map = new HashMap<String, String>();  
             // Read from the private "test" preferences; an empty string is sent when no user_id
             // is stored.
             map.put("user_id", getSharedPreferences("test", MODE_PRIVATE).getString("user_id", ""));  
          return map;  
         }  
     };  
     
     requestQueue.add(stringRequest);  
	
}
private void intunt() {
	groupfinish=(TextView) findViewById(R.id.groupadd_finish);
	addgroup=(LinearLayout) findViewById(R.id.inner_groupadd);
	 group_listview=(ListView) findViewById(R.id.group_listview);
}
}
