/*
 * Runs in the background as an Android service. On creation it reads a stored user id and starts
 * two loops. One loop broadcasts an increasing count every second under a fixed action. The other
 * posts the user id to a server every minute through a Volley queue. Both loops run while
 * threadDisable is false, and onDestroy sets that flag and resets count to zero.
 */
package com.example.utx.timeservices;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class Timeservixes extends Service {

	private int count=0;
	/**
	 * Each loop reads this flag only at the top of a pass. After it turns true, a loop still
	 * finishes its current sleep and one more broadcast or request before it stops.
	 */
	private boolean threadDisable=false;
	SharedPreferences mySharedPreferences;
	String user_id;
	RequestQueue requestQueue;

	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// user_id is read only here, so a value stored after the service starts is not sent. When
		// nothing is stored, the request carries an empty string.
		mySharedPreferences=getSharedPreferences("test", MODE_MULTI_PROCESS);
		user_id=mySharedPreferences.getString("user_id", "");

		requestQueue = Volley.newRequestQueue(getApplicationContext());

		new Thread(new Runnable() {
			@Override
			public void run() {
				// 如果threadDisable=true 跳出循环  
				while (!threadDisable) {
					try {    			
						Thread.sleep(1000); // 每1000毫秒暂停一次 
					} catch (InterruptedException e) {
						e.printStackTrace();
					}   			
					count++;
					Intent intent = new Intent();        
					intent.putExtra("count", count);        
					intent.setAction("com.example.utx.timeservices.Timeservixes"); 
					sendBroadcast(intent);
				}
			}
		}).start();


		new Thread(new Runnable() {

			@Override
			public void run() {
				while (!threadDisable) {
				try {
					Thread.sleep(60000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dorequest();
			}
			}
		}).start();
	}


	private void dorequest() {
		String url=" http://app.example/user/user_login_time";

		StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}){
			// getParams supplies the form body of the POST, a single l_uid entry.
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map=new HashMap<>();
				map.put("l_uid",user_id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}


	public void onDestroy() {
		super.onDestroy();

		count=0;    	
		threadDisable=true;    
	}
}
