/*
 * Turns the history rows built by HistoryActivity into list items, each with a collapsible action
 * bar for restoring or deleting the event. getView binds the map's name, time, id and type, shows
 * the action bar only on the first row, and wires a header tap that toggles it. Restore and delete
 * both ask for confirmation through SelfDialog, then POST the event id together with the user id
 * read in the constructor; on the expected reply the map is removed from the shared list and the
 * rows are redrawn.
 */
package com.example.utx.hostory;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.SelfDialog;
import com.example.utx.textrun.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Historyadpater extends BaseAdapter{

    private ArrayList<HashMap<String,String>> arrayList;
    private  Context context;
    /**
     * A single value shared by all rows; each header tap recomputes it from the bar's visibility
     * before using it.
     */
    private  boolean flag;
    private  String user_id;
    public Historyadpater(Context context,ArrayList<HashMap<String,String>> arrayList){
        this.arrayList = arrayList;
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        // Read once when the adapter is built and sent with every restore and delete request.
        user_id = preferences.getString("user_id","");//用户ID
    }
    @Override
    public int getCount() {
        // Counts the shared list, so removals show up after notifyDataSetChanged.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id refers to a different event once a row above it
        // has been removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is rebound and every listener
        // replaced, so nothing from the row's previous position remains.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.hostory_other,null);
        }
        TextView delete = (TextView)convertView.findViewById(R.id.history_delet);
        AlwaysMarqueeTextView text = (AlwaysMarqueeTextView) convertView.findViewById(R.id.history_text);
        TextView time = (TextView) convertView.findViewById(R.id.history_time);
        LinearLayout linearLayoutdown = (LinearLayout) convertView.findViewById(R.id.down_linner);
        LinearLayout linearLayoutup = (LinearLayout) convertView.findViewById(R.id.up_linner);
        TextView event_back = (TextView) convertView.findViewById(R.id.event_back);
        TextView id = (TextView) convertView.findViewById(R.id.history_et_id);
        TextView type = (TextView) convertView.findViewById(R.id.history_type);
        // Captured by the listeners below; restore and delete send and remove this exact map.
        final HashMap<String , String > param = arrayList.get(position);
        System.out.println("///////////////////////////////////////////code"+param.get("et_name"));
        text.setText(param.get("et_name"));//事件内容
        time.setText(param.get("et_time"));//事件时间
        id.setText(param.get("et_id"));//事件ID
        // Only et_type "2" shows the cancelled label; every other value shows the completed label.
        if(param.get("et_type").equals("2")){//事件类型
            type.setText("已取消");
        }else{
            type.setText("已完成");
        }
        /**
         * 第一项默认展开操作栏，点击标题栏切换展开状态
         */
        if(position == 0){
            // Example: position 0 starts with its bar visible and positions 1 and up start hidden;
            // scrolling a row back into view resets it to this default.
            linearLayoutdown.setVisibility(View.VISIBLE);
            flag = false;
        }else{
            linearLayoutdown.setVisibility(View.GONE);
            flag=true;
        }
        linearLayoutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility decides the toggle: a visible bar is hidden and a gone
                // bar is shown, so the shared flag's earlier value never matters.
                if(linearLayoutdown.getVisibility() == View.VISIBLE){
                    flag = false;
                }else if(linearLayoutdown.getVisibility() == View.GONE){
                   flag=true;
                }
                if(flag == true){
                    linearLayoutdown.setVisibility(View.VISIBLE);
                    flag=false;
                }else{
                    linearLayoutdown.setVisibility(View.GONE);
                    flag=true;
                }
            }
        });
        /**
         * 恢复事件
         */
        event_back.setOnClickListener(new View.OnClickListener() {
            private SelfDialog selfDialog;
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap and kept in this listener's field so the
                // button callbacks can dismiss it.
                selfDialog = new SelfDialog(context);
                selfDialog.setTitle("你确定找回该事件吗？");
                selfDialog.setMessage("点击是，该事件会出现在首页列表中");
                // The button wired as the yes listener is labelled 否 (no) and only closes the
                // dialog; the 是 (yes) button goes through the no listener and sends the request.
                selfDialog.setYesOnclickListener("否", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("是", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                        /**
                         * 数据提交
                         */
                        String url = "http://app.reminder.example/Home/Main/regain";
                        // A new request queue is made for each confirmation; the response arrives
                        // on the main thread, so the toast and the list update run there.
                        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println(Publicunicode.decodeUnicode(response));
                                System.out.println("user_id"+user_id+"/////////////////////////et_id"+id.getText().toString());
                                // A restore counts as done only when the decoded body is exactly 1
                                // without quotes; any other reply keeps the row and shows the
                                // failure toast.
                                if(Publicunicode.decodeUnicode(response).equals("1")){
                                     //从历史列表中移除该项
                                    arrayList.remove(param);
                                    //刷新Adapter
                                    notifyDataSetChanged();
                                    Toast.makeText(context,"找回成功",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context,"找回失败,你不能找回该事件！",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {//提交失败
                               // A network or server failure leaves the row in place.
                               Toast.makeText(context,"提交数据失败，请检查网络",Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams(){
                                Map<String, String> map = new HashMap<>();
                                // Posted as the form fields et_id and user_id; et_id comes from
                                // the captured map, not from the id TextView.
                                map.put("et_id", param.get("et_id"));
                                map.put("user_id",user_id);
                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);

                    }
                });
                selfDialog.show();
            }
        });
        /**
         * 事件删除
         */
        delete.setOnClickListener(new View.OnClickListener() {
            private SelfDialog selfDialog;
            @Override
            public void onClick(View v) {

                selfDialog = new SelfDialog(context);
                selfDialog.setTitle("你确定删除该事件吗？");
                selfDialog.setMessage("点击是，完成这个提醒，以后不再提醒。");
                selfDialog.setYesOnclickListener("否", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                // The confirmation layout matches restore: 是 confirms through the no listener.
                selfDialog.setNoOnclickListener("是", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                        /**
                         * 数据提交
                         */
                        String url = "http://app.reminder.example/index.php/Home/Main/event_delete";
                        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println(Publicunicode.decodeUnicode(response));
                                System.out.println("user_id"+user_id+"/////////////////////////et_id"+id.getText().toString());
                                // Unlike restore, delete expects the quoted JSON string "1"; on a
                                // match the map is removed by equality from the list
                                // HistoryActivity also holds, and notifyDataSetChanged redraws the
                                // rows.
                                if(Publicunicode.decodeUnicode(response).equals("\"1\"")){
                                      //从历史列表中移除该项
                                    arrayList.remove(param);
                                    //刷新Adapter
                                    notifyDataSetChanged();
                                    Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context,"删除失败,你不能删除该事件",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {//提交失败
                                Toast.makeText(context,"提交数据失败，请检查网络",Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams(){
                                Map<String, String> map = new HashMap<>();
                                map.put("et_id", param.get("et_id"));
                                map.put("user_id",user_id);
                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);

                    }
                });
                selfDialog.show();

            }
        });
        return convertView;
    }
}
