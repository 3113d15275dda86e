/*
 * Shows a scanned code and, when its text is exactly 26 characters, splits it into an 11-character
 * phone part and a 15-character device part and posts both, with the stored user_id, to the
 * addevent endpoint. A loading dialog covers the request. A reply that decodes to "1" opens a
 * SelfDialog with a six-second countdown that returns to MainActivity. Any other reply is read as
 * JSON and its info message is toasted. The handler and runnable built at the end of onCreate
 * drive that countdown, and the response callback starts it.
 */
package com.example.utx.erweima;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.MainActivity;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.activityd.ActivityCollector;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.derlog.SelfDialog;
import com.example.utx.iconfont.IconView;
import com.example.utx.usermodel.Addlosemodel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Resultactivity extends Activity{
	private TextView mTextView;  
	private ImageView mImageView;  
	/**
	 * Icon in the header; clicking it only finishes this activity.
	 */
	private IconView back;
	String user_id;
	private Dialog loadingDialog;
	/**
	 * Ticks counted by the countdown runnable; reset to 0 before each countdown starts.
	 */
	int seconds;
	Handler handler;  
	SelfDialog selfDialog;  
	private Runnable runnable; 
	/**
	 * Both parts are filled only by a 26-character scan and read later by getParams when Volley
	 * builds the POST body.
	 */
	String phone,deviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_main);
		mTextView = (TextView) findViewById(R.id.result);  
        mImageView = (ImageView) findViewById(R.id.qrcode_bitmap);  
        
        back=(IconView) findViewById(R.id.back_er);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
       // user_id is read from the private "test" preferences, falling back to an empty string when
       // none is stored.
       SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
       user_id = sp.getString("user_id", "");
        Intent intent = getIntent();  
        Bundle bundle = intent.getExtras(); 
        mTextView.setText(bundle.getString("result")); 
        
        // scanned code: 11-digit phone number followed by a 15-digit device id
        if (bundle.getString("result").length()==26) {
             // substring(0, 11) takes characters 0 to 10 and substring(11, 26) takes characters 11
             // to 25, so a 26-character text splits 11 + 15 with nothing left over.
             phone=bundle.getString("result").substring(0, 11);
             deviceId=bundle.getString("result").substring(11, 26);
             System.out.println(phone+"phone/////////////"+deviceId);
             request();
		}else {
		// Any other length shows a failure toast and closes the screen without sending anything.
		Toast.makeText(Resultactivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			finish();
		}
        
        // These are assigned after request() has queued the call; Volley delivers its response
        // later through the main thread, after onCreate has returned.
        handler=new Handler();
        runnable=new Runnable(){    
            @Override    
            public void run() {    
                // Runs once a second: seconds 1 shows "[5秒]", 2 shows "[4秒]", and at 6 the dialog
                // closes and MainActivity opens, about six seconds after success.
                seconds++;    
                TextView yes=(TextView) selfDialog.findViewById(R.id.yes);
               
                yes.setText("返回提醒列表["+(6-seconds)+"秒]");  
                if(seconds>=6){
                	// Stops further ticks before leaving, so the runnable does not touch a
                	// dismissed dialog.
                	handler.removeCallbacks(runnable);
                	selfDialog.dismiss();
                	ActivityCollector.finishAll();
                	Intent intents = new Intent(Resultactivity.this,MainActivity.class);
                	intents.putExtra("user_id",user_id);
                	intents.putExtra("flag","6");
                	startActivity(intents);
                	finish();
                }else{
                  // Re-posts itself for the next one-second tick.
                  handler.postDelayed(this, 1000);
          }
      }     
};
	}
  /**
   * Sends one POST with the phone and device parts and shows a cancellable loading dialog until
   * Volley answers.
   */
  private void request() {
	  loadingDialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中......");
		 loadingDialog.setCancelable(true);
		 loadingDialog.show();
	      String url ="https://api.example/Home/Main/addevent";
		   RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());  
      	  
         StringRequest stringRequest = new StringRequest(Request.Method.POST, url,  
                  new Response.Listener<String>() {  
                      @Override  
                      public void onResponse(String response) {  
                    	  loadingDialog.dismiss();
                    	  System.out.println("返回的数据"+Publicunicode.decodeUnicode(response)+"///////sms_tag////");
                    	 // The body is passed through Publicunicode.decodeUnicode before
                    	 // comparing, and only the exact text "1" counts as success.
                    	 if (Publicunicode.decodeUnicode(response).equals("1")) {
                    	

	                            // The first tick is scheduled one second ahead; by then selfDialog
	                            // has been created and shown a few lines below.
	                            seconds=0;    
	                            handler.postDelayed(runnable, 1000);    
	                           selfDialog = new SelfDialog(Resultactivity.this);  
                            selfDialog.setTitle("新建提醒成功");  
                            selfDialog.setMessage("点击是，完成这个提醒，以后不再提醒。"); 
                             
                            // seconds is 0 here, so the button first reads "[6秒]" until the
                            // runnable relabels it.
                            selfDialog.setYesOnclickListener("返回提醒列表["+(6-seconds)+"秒]", new SelfDialog.onYesOnclickListener() {
								@Override
								public void onYesClick() {
		                        	// Cancels the pending tick, then calls
		                        	// ActivityCollector.finishAll() and opens MainActivity with
		                        	// user_id and flag "6", the same exit the countdown takes.
		                        	handler.removeCallbacks(runnable);
									ActivityCollector.finishAll();
		                        	Intent intents = new Intent(Resultactivity.this,MainActivity.class);
		                        	intents.putExtra("user_id",user_id);
		                        	intents.putExtra("flag","6");
		                        	startActivity(intents);
		                        	finish();
		                        	selfDialog.dismiss();
								}
							});
                            selfDialog.setNoOnclickListener("继续新建", new SelfDialog.onNoOnclickListener() {  
                                @Override  
                                public void onNoClick() {  
                            	
                            		// Stops the countdown and closes the dialog and this screen,
                            		// without opening MainActivity.
                            		handler.removeCallbacks(runnable);     
                                	selfDialog.dismiss();  
                                	finish();
                                }  
                            });  
                            selfDialog.show();  
                    	  }else {
                    		  loadingDialog.dismiss();
                    		  finish();
                    		  Gson gson=new Gson();
                 			 // A non-"1" reply is parsed into Addlosemodel, and its info text
                 			 // becomes the toast.
                 			 Addlosemodel addmodel=gson.fromJson(Publicunicode.decodeUnicode(response), Addlosemodel.class);
                    			Toast.makeText(Resultactivity.this, addmodel.getInfo(), Toast.LENGTH_SHORT).show();
                          		
                          		
						}
                    	 
                      }  
                  }, new Response.ErrorListener() {  
                      @Override  
                      public void onErrorResponse(VolleyError error) {
                    	  // On a network or HTTP error the screen stays open behind the toast;
                    	  // only the loading dialog is closed.
                    	  Toast.makeText(Resultactivity.this, "提交数据失败,请检查网络", Toast.LENGTH_SHORT).show();
                    	 loadingDialog.dismiss();
                      }  
                  }) {  
                 @Override  
                 protected Map<String, String> getParams() {  
                     // Form fields for the POST body; most are sent empty, while et_hardid,
                     // et_name and et_userid carry the scanned and stored values and ec_id and
                     // et_epid are fixed.
                     Map<String, String> map = new HashMap<String, String>();  
                     map.put("et_aes", "");  
                     map.put("et_remind", "");  
                     map.put("et_pl_remind", "");  
                     map.put("tid", ""); 
                     map.put("typename", ""); 
                     map.put("et_content", "");  
                     map.put("et_hardid",deviceId );  
                     map.put("et_name",phone);  
                     map.put("et_bank", "");  
                     map.put("et_frequency", ""); 
                     map.put("et_kilometernum", ""); 
                     map.put("et_lastet_kilometer", ""); 
                     map.put("et_lasttime", ""); 
                     map.put("et_userid", user_id); 
                     map.put("ec_id", "45"); 
                     map.put("et_epid", "3"); 
                     map.put("et_address", "");  
                     map.put("et_lng", "");  
                     map.put("et_lat", "");  	
                     map.put("listdata", ""); 
                     map.put("et_time", ""); 
                     map.put("messtatus", ""); 
                  return map;  
                 }  
             };  
             // 5000 ms timeout with one retry; a backoff multiplier of 1.0 makes Volley add 5000 ×
             // 1.0, so the retry waits up to 10 000 ms.
             stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1,  
                     1.0f));  
  
             requestQueue.add(stringRequest); 
	}
	
}
