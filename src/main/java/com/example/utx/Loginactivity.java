/*
 * Registration screen: the user enters a phone number, requests an SMS code, then enters the code,
 * a password and an optional referrer phone and submits. Requesting a code validates the number,
 * starts a 30-second countdown that re-enables the button, and posts two Volley requests: a device
 * report and the code request. Submitting posts the registration form. The decoded reply is either
 * a quoted status code, shown as a toast, or user JSON. With no referrer, a success reply triggers
 * a follow-up login request; with a referrer, the registration reply is used directly. Both
 * success paths save the user to SharedPreferences and open MainActivity.
 */
package com.example.utx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.usermodel.User;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Loginactivity extends Activity implements OnClickListener{

	/**
	 * phone holds the referrer's number, while inputPhoneEt holds the registering user's own
	 * number; pwd1 is the password sent to the server and stored.
	 */
	private EditText pwd1, pwd2, inputPhoneEt,inputCodeEt,phone;
	private Button requestCodeBtn, commitBtn;
	private Dialog loadingDialog;
	private TextView back;

	/**
	 * Remaining countdown seconds, shared by the countdown thread, the handler and the
	 * code-request error listener; 30 is both the start value and the reset value.
	 */
	int i = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status and navigation bar flags exist only from API 19, so older devices
		// keep the default bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.login_main);
		init();
	}

	/**
	 * Used for both the user's number and the referrer's number, which is why the failure toast
	 * covers either. Returns true only when both the length and the pattern checks pass.
	 */
	private boolean judgePhoneNums(String phoneNums) {
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true;
		}
		Toast.makeText(Loginactivity.this, "手机号或推荐码输入有误！", Toast.LENGTH_SHORT).show();
		return false;
	}

	
	/**
	 * Requires a non-null str. For example, "138" with length 11 gives false, and an empty string
	 * gives false before the length is compared.
	 */
	public static boolean isMatchLength(String str, int length) {
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	/**
	 * Trace: "13812345678" matches because it has a leading 1, a second digit of 3 and nine more
	 * digits. "12812345678" fails because its second digit is 2. matches requires the whole string
	 * to fit, so extra characters also fail.
	 */
	public static boolean isMobileNO(String mobileNums) {
		/*
		 * 判断字符串是否符合手机号码格式
		 */
		String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// TextUtils.isEmpty covers both null and "", so a null input returns false instead of
		// throwing.
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}

	
	//初始化控件及监听
	private void init() {
		pwd1 = (EditText) findViewById(R.id.edit_pwd1);
		pwd2 = (EditText) findViewById(R.id.edit_pwd);
		inputPhoneEt = (EditText) findViewById(R.id.login_input_phone_et);
		inputCodeEt = (EditText) findViewById(R.id.login_input_code_et);
		requestCodeBtn = (Button) findViewById(R.id.login_request_code_btn);
		commitBtn = (Button) findViewById(R.id.login_commit_btn);
		phone = (EditText) findViewById(R.id.edit_secrit);
		back = (TextView)findViewById(R.id.loginback);
		// The commit button is handled by this activity's own onClick, which performs
		// registration.
		commitBtn.setOnClickListener(this);
		
		// 获取验证码
		requestCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNums = inputPhoneEt.getText().toString();
				if (judgePhoneNums(phoneNums)) {
					// Disabling the button stops repeat code requests while the countdown runs;
					// the -8 message or a request error turns it back on.
					requestCodeBtn.setClickable(false);
					requestCodeBtn.setText("重新发送(" + i + ")");
					// The countdown runs off the UI thread and only posts messages, because the
					// button may be touched only from the handler on the main thread.
					new Thread(new Runnable() {
						public void run() {
							// Sends one -9 message per second while i is above zero: 30 messages
							// from i = 30 down to 1, taking about 30 seconds.
							for (; i > 0; i--) {
								handler.sendEmptyMessage(-9);
								if (i <= 0) {
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Sent once the loop ends, so the handler restores the button and
							// resets i.
							handler.sendEmptyMessage(-8);
						}
					}).start();
					//上传设备信息
					dorequesttarrace();
					// The device report is queued before the code request, and the two run
					// independently; a failed report has no effect on the code request.
					String url = "https://app.service.example/index.php/Home/User/usercode";
					// 新建一个请求队列
					RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
					StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The code request's reply is only printed; the code itself arrives by
							// SMS and is typed into inputCodeEt.
							System.out.println(Publicunicode.decodeUnicode(response));
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed code request ends the wait early: the button is restored
							// and i goes back to 30.
							Toast.makeText(Loginactivity.this, "验证码获取失败，请检查网络", Toast.LENGTH_SHORT).show();
							requestCodeBtn.setText("获取验证码");
							requestCodeBtn.setClickable(true);
							i = 30;
						}
					}) {
						// Volley calls getParams when it builds the POST body, so the number is
						// read from the field at send time.
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("mobile", inputPhoneEt.getText().toString());
							return map;
						}
					};
			        requestQueue.add(stringRequest);
				}
			}
				

			// Posts device details along with the entered phone number. Its error listener is
			// empty, so failures are silent.
			private void dorequesttarrace() {
				String url = "http://app.service.example/Home/main/upload";
				// 新建一个请求队列
				RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
				StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								System.out.println("/////////////////////////////////////////平台上传"+Publicunicode.decodeUnicode(response));
							}
						}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						// Only the date is sent, not the time of day.
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_phone", inputPhoneEt.getText().toString());
						map.put("name", android.os.Build.MODEL);
						map.put("version", android.os.Build.VERSION.RELEASE);
						map.put("time", df.format(new Date()));// 获取当前的时间
						// A fixed platform label, sent with every report.
						map.put("terrace", "小米");
						return map;
					}
				};
				requestQueue.add(stringRequest);
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Loginactivity.this.finish();
			}
		});
	}
	//注册
	@Override
	public void onClick(View v) {
		// An empty referrer field skips local validation of the referrer. The server's status
		// codes report bad input, and success leads to a separate login request.
		if(phone.getText().toString().equals("")){
			System.out.println("邀请码、、、、、、、、、、、、、"+phone.getText().toString());
			// The dialog is cancelable by the user and is dismissed by both listeners of the
			// registration request; the follow-up login shows no dialog.
			loadingDialog = CustomProgressDialog.createLoadingDialog(Loginactivity.this, "正在加载中......"); 
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			// 设置一个url
			String url = "https://app.service.example/index.php/Home/User/userreg";
			// 新建一个请求队列
			RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							System.out.println("??????????????????????????????????????????????"+Publicunicode.decodeUnicode(response));
							String toge = Publicunicode.decodeUnicode(response);
							loadingDialog.dismiss();
							// Status replies arrive as quoted strings, so the quotes are part of
							// each comparison. 1 means a bad referral code, 2 a wrong SMS code, 4
							// an expired code, 5 an existing user, 7 a password under 6
							// characters, and 6 an empty phone.
							if(toge.equals("\"1\"")){
								Toast.makeText(Loginactivity.this, "邀请码错误", Toast.LENGTH_SHORT).show();
							}else{
								if(toge.equals("\"2\"")){
									Toast.makeText(Loginactivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
								}else{
									if(toge.equals("\"4\"")){
										Toast.makeText(Loginactivity.this, "验证码已失效请重新获取", Toast.LENGTH_SHORT).show();
									}else{
										if(toge.equals("\"5\"")){
											Toast.makeText(Loginactivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
										}else{
											if(toge.equals("\"7\"")){
												Toast.makeText(Loginactivity.this, "密码少于6位，请重新输入", Toast.LENGTH_SHORT).show();
											}else{
												if(toge.equals("\"6\"")){
													Toast.makeText(Loginactivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
												}else{
													// An unquoted 6 produces the same empty-phone toast
													// as the quoted one.
													if(toge.equals("6")){
														Toast.makeText(Loginactivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
													}else{
														// Any other reply counts as successful registration.
														// The follow-up login sends the same phone and
														// password that were just registered.
														Gson gson = new Gson();
														User user = gson.fromJson(response, User.class);
														// 设置一个url
														String url = "https://app.service.example/index.php/Home/User/userlogin";
														// 新建一个请求队列
														RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
														StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
																new Listener<String>() {
															@Override
															public void onResponse(String response) {
																String code = Publicunicode.decodeUnicode(response);
																System.out.println(code);
																// Login replies are compared unquoted: 1 means no
																// such user and 2 a wrong password. Anything else is
																// parsed as user JSON from the raw response.
																if(code.equals("1")){
																	Toast.makeText(Loginactivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
																}else{
																	if(code.equals("2")){
																		Toast.makeText(Loginactivity.this, "密码错误", Toast.LENGTH_SHORT).show();
																	}else {
																		Gson gson = new Gson();
																		User user =  gson.fromJson(response, User.class);
																		SharedPreferences msms = Loginactivity.this.getSharedPreferences("sms", Context.MODE_PRIVATE);
																		Editor editsms = msms.edit();
																		// The sms preference is true only when the user's
																		// sms field is exactly "1"; any other value stores
																		// false.
																		if(user.getUser_sms().equals("1")){
																			editsms.putBoolean("sms", true);
																			editsms.commit();
																		}else{
																			editsms.putBoolean("sms", false);
																			editsms.commit();
																		}
																		// The "user" preferences hold the profile read
																		// elsewhere in the app; commit writes synchronously
																		// before the next screen starts.
																		SharedPreferences mySharedPreferences = Loginactivity.this.getSharedPreferences("user",
																			Activity.MODE_PRIVATE);
																			//实例化SharedPreferences.Editor对象
																		Editor editor = mySharedPreferences.edit();
																			//用putString的方法保存数据
																		editor.putString("user_name", user.getUser_name());
																		editor.putString("user_phone", user.getUser_phone());
																		// Stores the result of Loginsactivity.digest on the
																		// entered password, not the value returned by the
																		// server.
																		editor.putString("user_password", Loginsactivity.digest(pwd1.getText().toString()));
																		editor.putString("user_logintime", user.getUser_gettime());
																		editor.putString("user_influence", user.getEffect());
																		editor.putString("count", user.getCount());
																			//提交当前数据
																		editor.commit();
																		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<user_name"+user.getUser_name());
																		Intent intent = new Intent(Loginactivity.this, MainActivity.class);
																		// The numeric user id is passed as a String extra.
																		intent.putExtra("user_id", Integer.toString(user.getUser_id()));
																		intent.putExtra("phone", user.getUser_phone());
																		intent.putExtra("username", user.getUser_name());
																		Loginactivity.this.startActivity(intent);
																		Loginactivity.this.finish();
																	}
																}
															}
														}, new ErrorListener() {
															@Override
															public void onErrorResponse(VolleyError error) {
																System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+error);
																Toast.makeText(Loginactivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
																// A login network failure comes after the server
																// already accepted the registration. It sends the
																// user to Loginsactivity to sign in and closes this
																// screen.
																Intent intent = new Intent(Loginactivity.this, Loginsactivity.class);
																Loginactivity.this.startActivity(intent);
																Loginactivity.this.finish();
															}
														}) {
															@Override
															protected Map<String, String> getParams() {
																Map<String, String> map = new HashMap<String, String>();
																map.put("login_phone", inputPhoneEt.getText().toString());
																map.put("login_pwd", pwd1.getText().toString());
																return map;
															}
														};
													        requestQueue.add(stringRequest);	
													}
												}
											}
										}
									}
								}
							}
						}
					}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingDialog.dismiss();
					Toast.makeText(Loginactivity.this, "注册失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}) {
				// Built at send time from the current field values. The referrer field is sent
				// even though it is empty in this branch.
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_phone", inputPhoneEt.getText().toString());
					map.put("user_code", inputCodeEt.getText().toString());
					map.put("login_phone", phone.getText().toString());//填写别人手机的的推荐人
					map.put("user_pwd", pwd1.getText().toString());
					return map;
				}
			};
			requestQueue.add(stringRequest);
		}else{
			// The referrer must pass the same 11-digit rule; on failure judgePhoneNums shows its
			// toast and nothing is sent.
			if(judgePhoneNums(phone.getText().toString())){
				// Self-referral is rejected locally before any request is made.
				if(inputPhoneEt.getText().toString().equals(phone.getText().toString())){
					Toast.makeText(Loginactivity.this, "邀请人不能为自己，请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					loadingDialog = CustomProgressDialog.createLoadingDialog(Loginactivity.this, "正在加载中......"); 
					loadingDialog.setCancelable(true);
					loadingDialog.show();
					// 设置一个url
					String url = "https://app.service.example/index.php/Home/User/userreg";
					// 新建一个请求队列
					RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
					StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
							new Listener<String>() {
								@Override
								public void onResponse(String response) {
									System.out.println("??????????????????????????????????????????????"+Publicunicode.decodeUnicode(response));
									String toge = Publicunicode.decodeUnicode(response);
									loadingDialog.dismiss();
									if(toge.equals("\"1\"")){
										Toast.makeText(Loginactivity.this, "邀请码错误", Toast.LENGTH_SHORT).show();
									}else{
										if(toge.equals("\"2\"")){
											Toast.makeText(Loginactivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
										}else{
											if(toge.equals("\"4\"")){
												Toast.makeText(Loginactivity.this, "验证码已失效请重新获取", Toast.LENGTH_SHORT).show();
											}else{
												if(toge.equals("\"5\"")){
													Toast.makeText(Loginactivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
												}else{
													if(toge.equals("\"7\"")){
														Toast.makeText(Loginactivity.this, "密码少于6位，请重新输入", Toast.LENGTH_SHORT).show();
													}else{
														// In this branch only the quoted 6 is checked; an
														// unquoted 6 falls through to JSON parsing.
														if(toge.equals("\"6\"")){
															Toast.makeText(Loginactivity.this, "输入框不能为空", Toast.LENGTH_SHORT).show();
														}else{
															// With a referrer, the registration reply itself is
															// used as the user record; no separate login request
															// is made.
															Gson gson = new Gson();
															User user = gson.fromJson(response, User.class);
															// The sms flag follows the same rule as the other
															// path: true only for "1".
															Editor editsms = Loginactivity.this.getSharedPreferences("sms", Context.MODE_PRIVATE).edit();
															editsms.putBoolean("sms", user.getUser_sms().equals("1"));
															editsms.commit();
															Editor editor = Loginactivity.this.getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
															editor.putString("user_name", user.getUser_name());
															editor.putString("user_phone", user.getUser_phone());
															editor.putString("user_password", Loginsactivity.digest(pwd1.getText().toString()));
															editor.putString("user_logintime", user.getUser_gettime());
															editor.putString("user_influence", user.getEffect());
															editor.putString("count", user.getCount());
															editor.commit();
															Intent intent = new Intent(Loginactivity.this, MainActivity.class);
															intent.putExtra("user_id", Integer.toString(user.getUser_id()));
															intent.putExtra("phone", user.getUser_phone());
															// Unlike the login path, this path passes the plain
															// password and a tag of "0" to MainActivity, and
															// passes no username.
															intent.putExtra("password", pwd1.getText().toString());
															intent.putExtra("tag", "0");
															Loginactivity.this.startActivity(intent);
															Loginactivity.this.finish();
														}
													}
												}
											}
										}
									}
								}
							}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingDialog.dismiss();
							Toast.makeText(Loginactivity.this, "注册失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("user_phone", inputPhoneEt.getText().toString());
							map.put("user_code", inputCodeEt.getText().toString());
							map.put("login_phone", phone.getText().toString());//填写别人手机的的推荐人
							map.put("user_pwd", pwd1.getText().toString());
							return map;
						}
					};
					requestQueue.add(stringRequest);
				}
			}
		}
	}
		
	// 更新验证码按钮的倒计时显示
	Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so its messages run there
		// and may change the button.
		@Override
		public void handleMessage(Message msg) {
			// -9 shows the remaining seconds, reading i when the message is handled rather than
			// when it was sent.
			if (msg.what == -9) {
				requestCodeBtn.setText("重新发送(" + i + ")");
			} else if (msg.what == -8) {
				requestCodeBtn.setText("获取验证码");
				requestCodeBtn.setClickable(true);
				// Resetting i to 30 lets the next code request start a full countdown.
				i = 30;
			}
		}
	};
}
