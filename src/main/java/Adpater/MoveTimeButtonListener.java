/*
 * Confirms moving an event to a new time from a dialog button. It first checks that date_time was
 * chosen and that the network is up, then shows the adapter's loading dialog. It then POSTs the
 * user id, event id, date_time and the spinner's reason. A decoded reply of "1" writes date_time
 * into et_time of the local row and switches MainActivity to a new Tongshifragment. A Volley error
 * only closes the loading dialog.
 */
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
    /**
     * Holds the spinner text captured at click time; getParams reads it later when the body is
     * built.
     */
    String reason;
    final TongshiDelayClickListener delayClick;
    private final Spinner spinner;
    private final TextView id;
    private final String userid;


    MoveTimeButtonListener(TongshiDelayClickListener delayClick, Spinner spinner, TextView id, String userid) {
        this.delayClick = delayClick;
        this.spinner = spinner;
        this.id = id;
        this.userid = userid;
    }

    public void onClick(DialogInterface dialogInterface,
                        int which) {
        // 未选择延迟后的时间时只提示；再判断网络是否可用
        if (delayClick.adapter.date_time == null) {
            Toast.makeText(delayClick.adapter.context, "延迟后的时间不能为空,请重新选择！", Toast.LENGTH_LONG).show();
        } else if (Networks.isNetworkAvailable(delayClick.adapter.context)) {
            // The new dialog replaces the adapter's shared loadingDialog field. Both callbacks
            // dismiss whatever that field holds when they run.
            delayClick.adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(
                    delayClick.adapter.context, "正在加载中......");// 开始对话框
            // Cancelable, so the user can close the dialog while the request is pending; the
            // request keeps running regardless.
            delayClick.adapter.loadingDialog.setCancelable(true);
            delayClick.adapter.loadingDialog.show();
            // The spinner needs a selected item. With none, getSelectedItem returns null and
            // toString throws.
            reason = spinner.getSelectedItem().toString();
            final String url = "http://app.sample-host.example/index.php/Home/Main/utxycevent";
            // The adapter's one Volley queue, built at its first request from the application context.
            if (delayClick.adapter.requestQueue == null) delayClick.adapter.requestQueue = Volley.newRequestQueue(delayClick.adapter.context.getApplicationContext());
            RequestQueue requestQueue = delayClick.adapter.requestQueue;
            // The request is built inline as an anonymous StringRequest, unlike the reminder
            // paths, which use separate request and listener classes.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            delayClick.adapter.loadingDialog.dismiss();
                            System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件" + Publicunicode.decodeUnicode(response));
                            // Only an exact decoded "1" counts as success. Any other reply just
                            // closes the loading dialog.
                            if (Publicunicode.decodeUnicode(response).equals("1")) {
                                Toast.makeText(delayClick.adapter.context, "延迟成功", Toast.LENGTH_LONG).show();
                                SQLiteHelper dbHelper = new SQLiteHelper(delayClick.adapter.context);
                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                // This path moves the event itself by updating et_time, while the
                                // reminder listeners update et_pl_remind.
                                String sql = "update contente_table set et_time=?" +
                                        "where et_id = ?";

                                // Parameters bind in order: date_time for the new time, then the
                                // TextView's id text for et_id.
                                db.execSQL(sql, new Object[]{delayClick.adapter.date_time, id.getText().toString()});
                                db.close();
                                // The adapter's context must be a MainActivity for this cast; a
                                // new Tongshifragment then replaces the current screen.
                                MainActivity mainActivity = (MainActivity) delayClick.adapter.context;
                                mainActivity.ChengeFragment(new Tongshifragment());
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + delayClick.adapter.date_time);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the reminder error listeners, this shows no toast on failure; the
                    // error is only printed.
                    delayClick.adapter.loadingDialog.dismiss();
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("yt_userid", userid);
                    map.put("yt_etid", id.getText().toString());
                    map.put("yt_time", delayClick.adapter.date_time);
                    map.put("yt_event", reason);
                    return map;
                }
            };
            // The request runs on the adapter's single queue, and its callbacks are delivered back
            // on the main thread.
            requestQueue.add(stringRequest);
        } else {
            // When offline, nothing is sent and no loading dialog is created.
            Toast.makeText(delayClick.adapter.context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
        }
    }
}
