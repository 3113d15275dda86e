/*
 * Builds a new reminder from three inputs: text from an EditText, a time string from
 * CalendarActivity's result and a repeat mode from a spinner. save checks the text, then the time,
 * then connectivity, and posts the fields to addevent through Volley behind a loading dialog. A
 * reply body of exactly "1" ends every screen tracked by ActivityCollector and starts MainActivity
 * afresh with user_id and flag "6". Any other body is read as an Addlosemodel, and its info is
 * shown in a toast.
 */
package com.example.utx.down;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.activityd.ActivityCollector;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.down.canider.CalendarActivity;
import com.example.utx.usermodel.Addlosemodel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建提醒：内容、CalendarActivity 选择的日期和时间、重复方式，提交到 addevent，成功后回到提醒列表。
 * Started by MainActivity with the Bundle "id" = user id.
 */
public class Newprojects extends Activity {
    // 选择时间的请求码；CalendarActivity 的 tag 不为 3、4、5 时只能选择以后的日期并选择时间
    private static final int CHOOSE_TIME = 1;
    private static final String CALENDAR_TAG = "1";
    // 重复方式：显示的文字与提交的 et_frequency
    private static final String[] FREQUENCY_NAMES = {"不重复", "每天", "每周", "每月", "每年"};
    /**
     * Parallel to FREQUENCY_NAMES by index: no repeat posts an empty string, and the others post
     * their own label.
     */
    private static final String[] FREQUENCY_VALUES = {"", "每天", "每周", "每月", "每年"};

    /**
     * Taken from the "id" extra, else from the "user_id" preference in "test", else empty.
     */
    private String user_id;
    /**
     * Null until a calendar result arrives; save refuses to post while it is null.
     */
    private String et_time;
    private EditText nameView;
    private TextView timeView;
    private Spinner frequencyView;
    /**
     * A field named like its class: in this activity, Dialog.show() and Dialog.dismiss() resolve
     * to this field.
     */
    private Dialog Dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newprojects);
        Bundle bundle = getIntent().getExtras();
        user_id = bundle == null ? null : bundle.getString("id");
        if (user_id == null) {
            SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
            user_id = sp.getString("user_id", "");
        }
        nameView = (EditText) findViewById(R.id.new_name);
        timeView = (TextView) findViewById(R.id.new_time);
        frequencyView = (Spinner) findViewById(R.id.new_frequency);
        // The adapter keeps FREQUENCY_NAMES' order, which save relies on when it indexes
        // FREQUENCY_VALUES by the selected position.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, FREQUENCY_NAMES);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        frequencyView.setAdapter(adapter);

        findViewById(R.id.new_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Newprojects.this, CalendarActivity.class);
                intent.putExtra("tag", CALENDAR_TAG);
                startActivityForResult(intent, CHOOSE_TIME);
            }
        });
        findViewById(R.id.new_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: CalendarActivity.RESULT_CODE
        if (requestCode == CHOOSE_TIME && resultCode == 101 && data != null) {
            // Any other result, such as backing out of the calendar, keeps the previous time.
            et_time = toTime(data);
            timeView.setText(et_time);
        }
    }

    /** "yyyy-MM-dd HH:mm" from the calendar's unpadded extras; a day with no time is 00:00. */
    public static String toTime(Intent data) {
        // The year is used as given, while month, day, hours and mis are padded, so hours "9" and
        // mis "5" end the string with "09:05".
        return data.getStringExtra("scheduleYear") + "-" + twoDigits(data.getStringExtra("scheduleMonth"))
                + "-" + twoDigits(data.getStringExtra("scheduleDay"))
                + " " + twoDigits(data.getStringExtra("hours")) + ":" + twoDigits(data.getStringExtra("mis"));
    }

    /**
     * Pads only single-character values: "7" becomes "07", "12" stays as it is, and null or empty
     * becomes "00".
     */
    private static String twoDigits(String value) {
        if (value == null || value.length() == 0) {
            return "00";
        }
        return value.length() == 1 ? "0" + value : value;
    }

    private void save() {
        // The text is trimmed first, so whitespace-only input counts as empty.
        final String name = nameView.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, "请输入提醒内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_time == null) {
            Toast.makeText(this, "请选择提醒时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Networks.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner always has one of its five entries selected, so the position is a valid
        // index.
        final String frequency = FREQUENCY_VALUES[frequencyView.getSelectedItemPosition()];
        Dialog = CustomProgressDialog.createLoadingDialog(this, "正在加载中......");
        // Made cancelable here although createLoadingDialog disables it, so back can hide the
        // spinner. The request keeps running, and its callbacks still call dismiss.
        Dialog.setCancelable(true);
        Dialog.show();
        String url = "http://api.example/Home/Main/addevent";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Dialog.dismiss();
                        // Decoded before any check, so the escaped Chinese info text of an error
                        // reply is readable when it is parsed and shown.
                        String body = Publicunicode.decodeUnicode(response);
                        // Success means the whole body is exactly "1"; surrounding whitespace or
                        // any other text takes the error branch.
                        if (body.equals("1")) {
                            Toast.makeText(Newprojects.this, "新建提醒成功", Toast.LENGTH_SHORT).show();
                            ActivityCollector.finishAll();
                            Intent intent = new Intent(Newprojects.this, MainActivity.class);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("flag", "6");
                            startActivity(intent);
                            finish();
                        } else {
                            Addlosemodel addmodel = new Gson().fromJson(body, Addlosemodel.class);
                            Toast.makeText(Newprojects.this, addmodel.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts land here too; with no retries, a single 5 s wait is enough to fail.
                Dialog.dismiss();
                Toast.makeText(Newprojects.this, "提交数据失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // 与 Resultactivity 的 addevent 相同的字段；名称不加密（et_aes 0），首次提醒即提醒时间
                Map<String, String> map = new HashMap<String, String>();
                map.put("et_aes", "0");
                // Every key is always sent, and unused ones carry an empty string.
                map.put("et_remind", "");
                map.put("et_pl_remind", et_time);
                map.put("tid", "");
                map.put("typename", "");
                map.put("et_content", "");
                map.put("et_hardid", "");
                map.put("et_name", name);
                map.put("et_bank", "");
                map.put("et_frequency", frequency);
                map.put("et_kilometernum", "");
                map.put("et_lastet_kilometer", "");
                map.put("et_lasttime", "");
                // This may be empty when neither the extra nor the preference supplied a user id.
                map.put("et_userid", user_id);
                map.put("ec_id", "");
                map.put("et_epid", "");
                map.put("et_address", "");
                map.put("et_lng", "");
                map.put("et_lat", "");
                map.put("listdata", "");
                map.put("et_time", et_time);
                map.put("messtatus", "");
                return map;
            }
        };
        // A 5000 ms timeout, 0 retries and a backoff of 1.0 allow one attempt only, so the POST is
        // never resent after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }
}
