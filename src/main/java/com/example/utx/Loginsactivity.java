/*
 * Login screen that requires a non-empty phone and password, saves or clears remembered
 * credentials in the userinfo preferences, and then logs in online or offline. With a network it
 * posts both fields to the server. A reply of 1 or 2 shows an error; any other reply is parsed as
 * a User whose profile, SMS flag and password digest are stored before MainActivity starts.
 * Without a network, or when the request fails, the entered phone and the digest of the entered
 * password are compared with values saved by an earlier online login. The digest helper serves
 * both storing and checking.
 */
package com.example.utx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.update.UpdateAppManager;
import com.example.utx.usermodel.User;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class Loginsactivity extends Activity implements View.OnClickListener {
    private EditText username, password;
    private Button login;
    private TextView findpwd;
    private TextView textView;
    private CheckBox checkBox;
    /**
     * Kept as a field so the request callbacks can dismiss it; a new dialog is created on each
     * networked attempt.
     */
    private Dialog loadingDialog;
    private LinearLayout login_linner;
    private UpdateAppManager updateManager;
    /**
     * Preferences named userinfo that hold the remembered name, password and checkbox flag; null
     * until onCreate opens them.
     */
    SharedPreferences sp = null;
    String pass;
    boolean CheckBoxLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These translucent bar flags exist only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.logins_main);
        // Must be opened before intut, which reads it to refill the fields.
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // intut must run first because linner attaches listeners to views that intut looks up; in
        // the reverse order textView would still be null.
        intut();
        linner();

    }

    private void linner() {


        // The login button gets its listener in intut; all three clicks go through onClick.
        textView.setOnClickListener(this);
        findpwd.setOnClickListener(this);
    }

    /*
     * 获得控件
     * */
    private void intut() {
        login_linner = (LinearLayout) findViewById(R.id.login_linner);
        findpwd = (TextView) findViewById(R.id.find_pwd);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.userpassword);
        login = (Button) findViewById(R.id.logins_button);
        textView = (TextView) findViewById(R.id.login_but);
        checkBox = (CheckBox) findViewById(R.id.rember_username);
        // The fields are refilled and the box ticked only if the last valid submit saved
        // checkboxBoolean as true; on first launch the default false leaves them empty.
        if (sp.getBoolean("checkboxBoolean", false)) {
            username.setText(sp.getString("uname", null));
            password.setText(sp.getString("upswd", null));
            checkBox.setChecked(true);
        }
        login.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only the two navigation cases use this intent; the login case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.logins_button://登录

                if (v == login) {


                    String name = username.getText().toString();

                    String pswd = password.getText().toString();

                    // Trimming makes whitespace-only input count as empty, but the untrimmed text
                    // is what gets sent and hashed, so " abc " is submitted with its spaces.
                    if (name.trim().equals("")) {
                        Toast.makeText(this, "请您输入用户名！", Toast.LENGTH_SHORT).show();

                    } else if (pswd.trim().equals("")) {
                        Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show();

                    } else {
                        // Remembered credentials are rewritten on every submit that passes
                        // validation, before any login result is known, so unticking the box
                        // clears them even if the login then fails.
                        CheckBoxLogin = checkBox.isChecked();
                        if (CheckBoxLogin == true) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("uname", name);
                            editor.putString("upswd", pswd);
                            editor.putBoolean("checkboxBoolean", true);
                            editor.commit();//提交修改

                        } else {
                            SharedPreferences.Editor editor = sp.edit();
                            // Putting null for a key removes it, so later reads return their
                            // default.
                            editor.putString("uname", null);
                            editor.putString("upswd", null);
                            editor.putBoolean("checkboxBoolean", false);
                            editor.commit();//提交修改
                        }

                        // With no network the request is skipped and the offline check in the else
                        // branch runs at once.
                        if (Networks.isNetworkAvailable(this)) {
                            loadingDialog = CustomProgressDialog.createLoadingDialog(Loginsactivity.this, "正在加载中......");
                            // Cancelling only hides the dialog; the queued request still runs and
                            // its callbacks still fire.
                            loadingDialog.setCancelable(true);
                            loadingDialog.show();
                            String url = "https://service.example/index.php/Home/User/userlogin";
                            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            loadingDialog.dismiss();
                                            // The decoded text is used only for the two status
                                            // checks below; Gson parses the raw response.
                                            String decode = Publicunicode.decodeUnicode(response);
                                            System.out.println(decode + "///////////////////////////////////////////");
                                            // The exact bodies 1 and 2 are status replies;
                                            // anything else is treated as User JSON, and a body
                                            // that is not valid JSON makes fromJson throw.
                                            if(decode.equals("1")){
                                                Toast.makeText(Loginsactivity.this,"用户不存在",Toast.LENGTH_SHORT).show();

                                            }else  if(decode.equals("2")){

                                                Toast.makeText(Loginsactivity.this,"密码错误",Toast.LENGTH_SHORT).show();
                                            }else {
                                                Gson gson = new Gson();
                                                User user = gson.fromJson(response, User.class);
                                                SharedPreferences smsPreferences = getSharedPreferences("sms", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor ed = smsPreferences.edit();
                                                // The flag is true only when user_sms is exactly
                                                // "1"; any other value stores false.
                                                if (user.getUser_sms().equals("1")) {
                                                    ed.putBoolean("sms", true);
                                                    ed.commit();
                                                } else {
                                                    ed.putBoolean("sms", false);
                                                    ed.commit();
                                                }
                                                SharedPreferences mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editors = mySharedPreferences.edit();
                                                editors.putString("user_name", user.getUser_name());
                                                editors.putString("user_phone", user.getUser_phone());
                                                // The digest is taken from the field as it reads
                                                // when the reply arrives, which is what the offline
                                                // check later hashes and compares.
                                                editors.putString("user_password", digest(password.getText().toString()));
                                                editors.putString("user_logintime", user.getUser_gettime());
                                                editors.putString("user_influence",user.getEffect());
                                                editors.putString("count",user.getCount());
                                                editors.commit();
                                                System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<user_name" + user.getUser_name());
                                                Intent intent1 = new Intent(Loginsactivity.this, MainActivity.class);
                                                // The id is turned into a String so MainActivity
                                                // receives a String extra on both the online path
                                                // and the offline paths, which read it from
                                                // preferences.
                                                intent1.putExtra("user_id", Integer.toString(user.getUser_id()));
                                                intent1.putExtra("phone", user.getUser_phone());
                                                intent1.putExtra("username", user.getUser_name());
                                                startActivity(intent1);
                                                // Finishing removes the login screen from the back
                                                // stack.
                                                Loginsactivity.this.finish();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Any Volley failure, such as no connection, a timeout
                                            // or an error status, falls back to the same offline
                                            // check as the no-network branch.
                                            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                                            loadingDialog.dismiss();
                                            Toast.makeText(Loginsactivity.this, "获取数据失败,请检查网络配置！", Toast.LENGTH_SHORT).show();
                                            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                                            // These locals shadow the username and password
                                            // fields, which is why the views are reached through
                                            // Loginsactivity.this below.
                                            String username = preferences.getString("user_name", "");
                                            String phone = preferences.getString("user_phone", "");

                                            String password = preferences.getString("user_password", "");
                                            SharedPreferences spuser = getSharedPreferences("test", Context.MODE_PRIVATE);
                                            String user_id = spuser.getString("user_id", "");
                                            // Offline success needs the entered name to equal the
                                            // stored user_phone, not user_name, and the
                                            // 64-character SHA-256 hex of the entered password to
                                            // equal the stored digest.
                                            if (Loginsactivity.this.username.getText().toString().equals(phone) && digest(Loginsactivity.this.password.getText().toString()).equals(password)) {
                                                Intent intent1 = new Intent(Loginsactivity.this, MainActivity.class);
                                                // Read from the test preferences; absent, it
                                                // defaults to an empty string.
                                                intent1.putExtra("user_id", user_id);
                                                intent1.putExtra("username", username);
                                                intent1.putExtra("phone", phone);
                                                startActivity(intent1);
                                                finish();
                                            } else {
                                                // Both stored values empty means no online login has
                                                // saved data yet; this check uses user_name, while
                                                // the match above uses user_phone.
                                                if (username.equals("") && password.equals("")) {
                                                    Toast.makeText(Loginsactivity.this, "检测不到用户名和密码，请联网登录！", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // If the password digest matches, the failed match
                                                    // must come from the name, so the name is reported
                                                    // as wrong.
                                                    if (digest(Loginsactivity.this.password.getText().toString()).equals(password)) {
                                                        Toast.makeText(Loginsactivity.this, "用户名错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(Loginsactivity.this, "密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            }


                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("login_phone", username.getText().toString());
                                    params.put("login_pwd", password.getText().toString());
                                    return params;
                                }
                            };
                            // Adding starts the request asynchronously; onClick returns at once
                            // and the listeners run later on the main thread.
                            requestQueue.add(stringRequest);

                        } else {
                            // Same offline check as the error listener, run directly when no
                            // network is available.
                            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                            String username = preferences.getString("user_name", "");
                            String phone = preferences.getString("user_phone", "");

                            String password = preferences.getString("user_password", "");
                            SharedPreferences spuser = getSharedPreferences("test", Context.MODE_PRIVATE);
                            String user_id = spuser.getString("user_id", "");
                            // The fields need the this qualifier here because the locals above
                            // shadow them.
                            if (this.username.getText().toString().equals(phone) && digest(this.password.getText().toString()).equals(password)) {
                                Intent intent1 = new Intent(Loginsactivity.this, MainActivity.class);
                                intent1.putExtra("user_id", user_id);
                                intent1.putExtra("username", username);
                                intent1.putExtra("phone", phone);
                                startActivity(intent1);
                                finish();
                            } else {
                                if (username.equals("") && password.equals("")) {
                                    Toast.makeText(Loginsactivity.this, "检测不到用户名和密码，请联网登录！", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (digest(this.password.getText().toString()).equals(password)) {
                                        Toast.makeText(Loginsactivity.this, "用户名错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Loginsactivity.this, "密码错误，请重新输入！", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }


                        }


                    }
                }
                break;
            // Opens Loginactivity, a separate class from this one.
            case R.id.login_but:
                intent.setClass(this, Loginactivity.class);
                startActivity(intent);
                break;
            case R.id.find_pwd://忘记密码
                intent.setClass(this, Findpassword.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 离线登录用的密码摘要（SHA-256，十六进制）：只保存它，不保存密码
     */
    static String digest(String pswd) {
        try {
            StringBuilder hex = new StringBuilder();
            // Hashing UTF-8 bytes gives the same digest whatever the platform default charset is;
            // SHA-256 yields 32 bytes, so the result is 64 hex characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pswd.getBytes("UTF-8"))) {
                // %02x writes each byte as two lowercase hex digits and treats negative bytes as
                // unsigned, so -1 gives "ff" and 10 gives "0a"; without the zero padding, digests
                // could differ in length.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null argument, is rethrown
            // unchecked, so callers get a crash instead of a wrong digest.
            throw new RuntimeException(e);
        }
    }

}
