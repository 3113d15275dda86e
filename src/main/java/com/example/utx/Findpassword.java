/*
 * Resets a password with an SMS code. The code button checks the phone number with
 * Loginactivity.isMobileNO, disables itself, starts a 30-second countdown and posts the number.
 * The reply is ignored, and only a network error restores the button early. Commit checks that the
 * fields are filled and the passwords match, then shows a loading dialog and posts phone, code and
 * new password. The decoded reply is matched against quoted status codes, and success finishes the
 * activity. onDestroy cancels the countdown.
 */
package com.example.utx;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.derlog.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：用手机短信验证码重新设置密码
 */
public class Findpassword extends Activity implements View.OnClickListener {
	private EditText phone, code, pwd1, pwd2;
	private Button requestCodeBtn, commitBtn;
	private Dialog loadingDialog;
	/**
	 * Created once in onCreate and restarted on each code request.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and navigation bars on API 19 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.findpassword_main);
		phone = (EditText) findViewById(R.id.findpwd_phone);
		code = (EditText) findViewById(R.id.findpwd_code);
		pwd1 = (EditText) findViewById(R.id.findpwd_pwd1);
		pwd2 = (EditText) findViewById(R.id.findpwd_pwd2);
		requestCodeBtn = (Button) findViewById(R.id.findpwd_code_btn);
		commitBtn = (Button) findViewById(R.id.findpwd_commit);
		TextView back = (TextView) findViewById(R.id.findpwd_back);
		requestCodeBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		// 获取验证码按钮的30秒倒计时
		timer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// For example, 12,400 ms left shows "重新发送(12)".
				requestCodeBtn.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
			}

			@Override
			public void onFinish() {
				requestCodeBtn.setText("获取验证码");
				// Besides the error path, this is where the button is enabled again.
				requestCodeBtn.setEnabled(true);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.findpwd_code_btn:
				requestCode();
				break;
			case R.id.findpwd_commit:
				resetPassword();
				break;
			case R.id.findpwd_back:
				finish();
				break;
		}
	}

	// 获取验证码（与注册共用）
	private void requestCode() {
		if (!Loginactivity.isMobileNO(phone.getText().toString())) {
			Toast.makeText(this, "手机号输入有误！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled before sending, so repeated taps cannot request more codes while the countdown
		// runs.
		requestCodeBtn.setEnabled(false);
		timer.start();
		String url = "https://app.service.example/index.php/Home/User/usercode";
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			// The reply is ignored; the button stays disabled until the countdown ends.
			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(Findpassword.this, "验证码获取失败，请检查网络", Toast.LENGTH_SHORT).show();
				// cancel does not call onFinish, so onFinish is called directly to restore the
				// label and enable the button at once.
				timer.cancel();
				timer.onFinish();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", phone.getText().toString());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	// 重新设置密码
	private void resetPassword() {
		// pwd2 is not checked here, but an empty pwd2 fails the match below whenever pwd1 is
		// filled.
		if (phone.getText().toString().equals("") || code.getText().toString().equals("")
				|| pwd1.getText().toString().equals("")) {
			Toast.makeText(this, "输入框不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cancelable by the user; both listeners still call dismiss.
		loadingDialog = CustomProgressDialog.createLoadingDialog(Findpassword.this, "正在加载中......");
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		String url = "https://app.service.example/index.php/Home/User/userresetpwd";
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingDialog.dismiss();
				String toge = Publicunicode.decodeUnicode(response);
				// The body is a quoted string, so a reply of "1" with its quotes means success;
				// any reply not listed gets the generic failure message.
				if (toge.equals("\"1\"")) {
					Toast.makeText(Findpassword.this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
					finish();
				} else if (toge.equals("\"2\"")) {
					Toast.makeText(Findpassword.this, "验证码错误", Toast.LENGTH_SHORT).show();
				} else if (toge.equals("\"3\"")) {
					Toast.makeText(Findpassword.this, "用户不存在", Toast.LENGTH_SHORT).show();
				} else if (toge.equals("\"4\"")) {
					Toast.makeText(Findpassword.this, "验证码已失效请重新获取", Toast.LENGTH_SHORT).show();
				} else if (toge.equals("\"6\"")) {
					Toast.makeText(Findpassword.this, "输入框不能为空", Toast.LENGTH_SHORT).show();
				} else if (toge.equals("\"7\"")) {
					Toast.makeText(Findpassword.this, "密码少于6位，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Findpassword.this, "密码修改失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				Toast.makeText(Findpassword.this, "密码修改失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// Sent under the parameter names that the userresetpwd endpoint reads.
				map.put("user_phone", phone.getText().toString());
				map.put("user_code", code.getText().toString());
				map.put("user_pwd", pwd1.getText().toString());
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that onTick no longer updates the button after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
