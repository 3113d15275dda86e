package Adpater;

import Fragment.Tongshifragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.derlog.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

// 将延迟事件提交到服务器，成功后更新本地数据库中的时间
class MoveTimeButtonListener implements DialogInterface.OnClickListener {
    String name;
    final TongshiDelayClickListener outer;
    private final Spinner spinner;
    private final TextView id;
    private final String userid;


    MoveTimeButtonListener(TongshiDelayClickListener outer, Spinner spinner, TextView id, String userid) {
        this.outer = outer;
        this.spinner = spinner;
        this.id = id;
        this.userid = userid;
    }

    public void onClick(DialogInterface dialogInterface,
                        int which) {
        // 未选择延迟后的时间时只提示；再判断网络是否可用
        if (outer.this$0.date_time == null) {
            Toast.makeText(outer.this$0.context, "延迟后的时间不能为空,请重新选择！", Toast.LENGTH_LONG).show();
        } else if (Networks.isNetworkAvailable(outer.this$0.context)) {
            outer.this$0.Dialog = CustomProgressDialog.createLoadingDialog(
                    outer.this$0.context, "正在加载中......");// 开始对话框
            outer.this$0.Dialog.setCancelable(true);
            outer.this$0.Dialog.show();
            // The spinner text is read once, when the user confirms, and getParams later sends
            // that stored value.
            name = spinner.getSelectedItem().toString();
            final String url = "http://app.sample-host.example/index.php/Home/Main/utxycevent";
            // The adapter's one Volley queue, built at its first request from the application context.
            if (outer.this$0.requestQueue == null) outer.this$0.requestQueue = Volley.newRequestQueue(outer.this$0.context.getApplicationContext());
            RequestQueue requestQueue = outer.this$0.requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            // The loading dialog is dismissed on every reply, before the result is
                            // checked.
                            outer.this$0.Dialog.dismiss();
                            System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件" + Publicunicode.decodeUnicode(response));
                            // Any reply other than "1" closes the loading dialog and does nothing
                            // more, with no message to the user.
                            if (Publicunicode.decodeUnicode(response).equals("1")) {
                                Toast.makeText(outer.this$0.context, "延迟成功", Toast.LENGTH_LONG).show();
                                SQLiteHelper dbHelper = new SQLiteHelper(outer.this$0.context);
                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                // The two parts join as "?where" with no space between them.
                                String sql = "update contente_table set et_time=?" +
                                        "where et_id = ?";

                                // date_time is read when the reply arrives, so a change to it
                                // after sending is what gets stored.
                                db.execSQL(sql, new Object[]{outer.this$0.date_time, id.getText().toString()});
                                db.close();
                                // The context is cast to MainActivity, so it has to be that
                                // activity or this throws.
                                MainActivity mainActivity = (MainActivity) outer.this$0.context;
                                mainActivity.ChengeFragment(new Tongshifragment());
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + outer.this$0.date_time);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the loading dialog is closed and the error is
                    // printed.
                    outer.this$0.Dialog.dismiss();
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("yt_userid", userid);
                    map.put("yt_etid", id.getText().toString());
                    map.put("yt_time", outer.this$0.date_time);
                    map.put("yt_event", name);
                    return map;
                }
            };
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(outer.this$0.context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
        }
    }
}
