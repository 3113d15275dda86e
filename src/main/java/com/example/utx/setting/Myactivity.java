/*
 * Profile screen with two modes chosen by the "tag" extra. With a tag, it shows the phone and
 * password passed in, hides the back icon, and sends a successful save to MainActivity. Without a
 * tag, it fetches the profile for user_id from the server and fills the phone and name fields. In
 * both modes, the finish button posts the edited user name, and the server reply "1" counts as
 * saved.
 */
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.usermodel.Myusermodel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Myactivity extends Activity {

	private ImageView imageView;
	private EditText username;
	private TextView userphone, userpassword;
	private String phone;
	private String pad;
	private String user_id;
	private String tag;
	private Button button;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 4.4及以上设置透明状态栏和导航栏
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.myself_main);
		Intent intent = getIntent();
		// Only whether tag is null matters; its value is never read.
		tag = intent.getStringExtra("tag");
		phone = intent.getStringExtra("phone");
		pad = intent.getStringExtra("password");
		user_id = intent.getStringExtra("user_id");
		// The views must be bound before the mode branch, which writes into them.
		intut();
		if (tag != null) {
			Toast.makeText(Myactivity.this, "请认真完善个人资料", Toast.LENGTH_SHORT)
					.show();
			userphone.setText(phone);
			userpassword.setText(pad);
			// INVISIBLE hides the back icon but keeps its layout space.
			imageView.setVisibility(View.INVISIBLE);

		} else {
			// The dialog is cancelable, so the user can close it while the request is still
			// pending. The same field is later reused by the submit flow.
			loadingDialog = CustomProgressDialog.createLoadingDialog(Myactivity.this,
					"正在加载中......");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			/**
			 * 网络请求
			 */
			String url = "http://app.reminder-host.example/index.php/Home/User/userzl";
			RequestQueue requestQueue = Volley
					.newRequestQueue(getApplicationContext());
			StringRequest stringRequest = new StringRequest(Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							System.out
									.println("??????????????????????????????????????????????"
											+ Publicunicode.decodeUnicode(response));
							Publicunicode.decodeUnicode(response);
							loadingDialog.dismiss();
							/**
							 * response对象
							 */
							Gson gson = new Gson();
							// The decoded body is expected to be JSON whose user object carries
							// user_phone and user_name.
							Myusermodel myusermodel = gson
									.fromJson(Publicunicode
											.decodeUnicode(response),
											Myusermodel.class);
							userphone.setText(myusermodel.getUser()
									.getUser_phone());
							username.setText(myusermodel.getUser()
									.getUser_name());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingDialog.dismiss();
							// On failure the fields keep whatever the layout shows by default.
							Toast.makeText(Myactivity.this, "数据获取失败，请检查网络",
									Toast.LENGTH_SHORT).show();
						}
					}) {
				/**
				 * 请求参数
				 */
				@Override
				protected Map<String, String> getParams() {
					// Volley calls getParams when it builds the POST body, so user_id is read at
					// send time.
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", user_id);
					return map;
				}
			};
			requestQueue.add(stringRequest);
		}
		// The listeners are attached in both modes.
		linner();
	}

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
		/**
		 * 完成
		 */
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The network is checked before validation. The name is compared with the empty
				// string without trimming, so a name made only of spaces is sent.
				if (Networks.isNetworkAvailable(Myactivity.this)) {
					if (username.getText().toString().equals("")) {
						Toast.makeText(Myactivity.this, "请输入用户名",
								Toast.LENGTH_SHORT).show();
					} else {
						loadingDialog = CustomProgressDialog.createLoadingDialog(
								Myactivity.this, "正在加载中......");
						loadingDialog.setCancelable(true);
						loadingDialog.show();
						String url = "http://app.reminder-host.example/index.php/Home/User/addname";
						RequestQueue requestQueue = Volley
								.newRequestQueue(getApplicationContext());
						StringRequest stringRequest = new StringRequest(
								Method.POST, url,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										System.out
												.println("??????????????????????????????????????????????"
														+ Publicunicode.decodeUnicode(response));
										String toge = Publicunicode
												.decodeUnicode(response);
										loadingDialog.dismiss();
										// "1" means saved. Any other reply is reported as
										// unchanged data. In registration mode, success moves on
										// to MainActivity with the user id and the shown phone
										// number, and closes this screen.
										if (toge.equals("1")) {
											if (tag != null) {
												Intent intent = new Intent(
														Myactivity.this,
														MainActivity.class);
												intent.putExtra("user_id",
														user_id);
												intent.putExtra(
														"phone",
														userphone.getText()
																.toString());
												startActivity(intent);
												finish();
											} else {
												Toast.makeText(Myactivity.this,
														"修改成功",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(Myactivity.this,
													"修改的数据相同",
													Toast.LENGTH_SHORT).show();

										}

									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError arg0) {
										loadingDialog.dismiss();
										Toast.makeText(Myactivity.this,
												"提交，请检查网络",
												Toast.LENGTH_SHORT).show();
									}
								}) {
							@Override
							protected Map<String, String> getParams() {
								// The name is read from the field when the request is built, not
								// at the moment of the click.
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", user_id);
								map.put("user_name", username.getText()
										.toString());
								return map;
							}
						};
						requestQueue.add(stringRequest);
					}
				} else {
					Toast.makeText(Myactivity.this, "当前网络不可用，请检查网络配置！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Binds the layout's views to fields. Both the mode branch and linner depend on these fields,
	 * so this must run first.
	 */
	private void intut() {
		imageView = (ImageView) findViewById(R.id.myself_back);
		username = (EditText) findViewById(R.id.my_name);
		userphone = (TextView) findViewById(R.id.my_userphone);
		userpassword = (TextView) findViewById(R.id.my_password);
		button = (Button) findViewById(R.id.my_finlish);
	}

}
