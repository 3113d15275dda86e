package com.example.utx.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.iconfont.IconView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Myanswerclass extends Activity {

	private IconView imageView;
	private Button useranswer_nofinish;
	private Button flnish;
	private EditText name,content;
	private String user_id;
	/**
	 * Set during the contact scan when any Chinese character is found, and reset after the
	 * warning. Because it is reset, each click starts its scan from false.
	 */
	boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 4.4及以上设置透明状态栏和导航栏
		 */
	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
	Window window=getWindow();
	window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);}
		setContentView(R.layout.myanswer_main);
		user_id = getIntent().getStringExtra("user_id");
		intut();
		linner();
	}
	/**
	 * 控件
	 */
	private void intut() {
		useranswer_nofinish = (Button) findViewById(R.id.useranswer_nofinish);
		imageView = (IconView) findViewById(R.id.userback);
		name = (EditText) findViewById(R.id.user_answername);
		content = (EditText) findViewById(R.id.user_answercontent);
		flnish = (Button) findViewById(R.id.useranswer_finish);
	}
	/**
	 * 事件
	 */
	private void linner() {
		/**
		 * 返回
		 */
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		useranswer_nofinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		flnish.setOnClickListener(new View.OnClickListener() {

			// Belongs to the click listener and is shared between dorequest and its response
			// callbacks, which dismiss it.
			private Dialog loadingDialog;

			@Override
			public void onClick(View arg0) {
				if(content.getText().toString().equals("")
						|| name.getText().toString().equals("")){
					Toast.makeText(Myanswerclass.this, "请输入联系方式或反馈内容", Toast.LENGTH_SHORT).show();
				}else {

                	/**
					 * 判断中文
					 */
					String contact=name.getText().toString();
					// Checks each UTF-16 unit as a one-character string without stopping early.
					// For example, "ab中" sets flag at i = 2. A character outside the BMP is split
					// into surrogates, and a surrogate never matches the range.
					for (int i = 0; i < contact.length(); i++) {
						String str = contact.substring(i, i + 1);
						// Pattern.matches must match the whole one-character string, so this is a
						// per-character test.
						boolean chinese= Pattern.matches("[\u4e00-\u9fa5]", str);
						if(chinese){
							flag=true;

						}
					}
                    if(flag){
						Toast.makeText(Myanswerclass.this, "联系方式中含有中文，请重新输入！ ",Toast.LENGTH_SHORT).show();
						flag=false;
					}
					else {
                    	/**
						 *判断网络
                    	 */
						if(Networks.isNetworkAvailable(Myanswerclass.this)){
							// Submission happens only after both fields are non-empty, the contact
							// has no Chinese character, and the network is available.
							dorequest();
						}else {
							Toast.makeText(Myanswerclass.this,"当前网络不可用，请检查网络配置！  ", Toast.LENGTH_SHORT).show();
						}
					}


				}
			}

			private void dorequest() {
				/**
				 * 对话框
				 */
				loadingDialog = CustomProgressDialog.createLoadingDialog(Myanswerclass.this,
						"正在加载中......");
				loadingDialog.setCancelable(true);
				loadingDialog.show();
				String url = "http://app.reminder-host.example/index.php/Home/User/userfk";
				RequestQueue requestQueue = Volley
						.newRequestQueue(getApplicationContext());
				StringRequest stringRequest = new StringRequest(
						Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								loadingDialog.dismiss();
								System.out
								.println("asdas"+content.getText().toString());
								System.out
								.println("??????????????????????????????????????????????"
										+ Publicunicode.decodeUnicode(response));
								String result=Publicunicode.decodeUnicode(response);
								// Any reply other than "1" only closes the dialog, with no
								// message, and the typed text is kept.
								if(result.equals("1")){
									// The content is cleared before leaving so it is not shown
									// again if the user returns.
									content.setText("");
									Intent intent=new Intent(Myanswerclass.this,Myanswerok.class);
									intent.putExtra("user_id", user_id);
									startActivity(intent);
									finish();
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								loadingDialog.dismiss();
								Toast.makeText(Myanswerclass.this,
										"提交失败，请检查网络",
										Toast.LENGTH_SHORT).show();
							}
						}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						// The server field here is named "userid", unlike the "user_id" key used
						// elsewhere in the app.
						map.put("userid", user_id);
						map.put("contact", name.getText().toString());
						map.put("content", content.getText().toString());
						return map;
					}
				};
				requestQueue.add(stringRequest);
			}
		});
	}
}
