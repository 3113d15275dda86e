/*
 * Shows the user's past events as a list, fetched from the server when a network is available and
 * otherwise read from a cached copy. onCreate reads the user id, sets up the views and then either
 * posts the id with Volley or parses the cached JSON in the history preferences; each accepted
 * fetch overwrites that cache. Both paths turn the JSON into Allusermodel entries, decrypt the
 * names flagged as encrypted with the stored AES key and IV, and add one map per event to
 * arrayList, which is passed to Historyadpater. The adapter keeps the same list object, so its
 * removals also change this activity's list.
 */
package com.example.utx.hostory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.AES.Newaes;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.iconfont.IconView;
import com.example.utx.usermodel.Allusermodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity {
    private IconView back;//返回按钮
  private ListView listView;//listview容器
    String user_id;//用户ID
    private Dialog loadingDialog;
    /**
     * Row data shared with Historyadpater; each map carries the keys et_name, et_time, et_id and
     * et_type, which the adapter reads.
     */
    private ArrayList<HashMap<String,String>> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_main);
        //userid赋值给全局遍历
        SharedPreferences userPreferences = getSharedPreferences("test", MODE_PRIVATE);
        user_id = userPreferences.getString("user_id","");//用户ID
        arrayList = new ArrayList<>();
       //4.4以上透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);



        }
        //控件初始化
        intut();
        //判断网络
        if(Networks.isNetworkAvailable(this)){
            /**
             * loading框
             */
            loadingDialog = CustomProgressDialog.createLoadingDialog(HistoryActivity.this, "正在加载中......");
            //允许取消
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            //请求数据
            dorequest();

        }else{
            SharedPreferences historyPreferences = getSharedPreferences("history", Context.MODE_PRIVATE);
            String historyJson = historyPreferences.getString("history", "");//获取信息
            Toast.makeText(HistoryActivity.this, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
            // An empty string means nothing has been cached yet; the list then stays empty after
            // the toast.
            if(!historyJson.equals("")){
                Gson gson = new Gson();
                List<Allusermodel> events = gson.fromJson(historyJson,new TypeToken<List<Allusermodel>>(){}.getType());
                // Example: an event whose et_aes is exactly "1" has its et_name run through
                // Newaes.decrypt and shows the stored text if decrypt returns null; an event with
                // any other et_aes is shown unchanged.
                for (int i = 0 ;i<events.size();i++){
                    HashMap<String ,String > map = new HashMap<>();
                    SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
                    String aesKey = preferences.getString("aes","");//解密密钥
                    String iv = preferences.getString("iv","");//解密向量
                    String name;
                    //判断事件名称是否加密
                    if(events.get(i).getEt_aes().equals("1")){
                        //解密，失败时使用原文
                        name = Newaes.decrypt(events.get(i).getEt_name(), aesKey, iv);
                        if(name == null){
                            name = events.get(i).getEt_name();
                        }
                    }else{
                        name = events.get(i).getEt_name();
                    }
                    //事件名称
                    map.put("et_name",name);
                    //事件时间
                    map.put("et_time",events.get(i).getEt_time());
                    //事件id
                    map.put("et_id",events.get(i).getEt_id());
                    //事件类型
                    map.put("et_type",events.get(i).getEt_type());
                    arrayList.add(map);
                }
                // A new adapter is built over the filled list, so no notifyDataSetChanged call is
                // needed.
                Historyadpater historyadpater =new Historyadpater(HistoryActivity.this,arrayList);
                listView.setAdapter(historyadpater);
            }
        }


    }
    private void dorequest() {
        /**
         * 数据提交
         */
        String url = "http://app.reminder.example/Home/Main/utx_lishimain";
        // A new request queue is created on each call; Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                System.out.println("user_id/////////////////////////"+user_id);
                System.out.println("////////////历史"+ Publicunicode.decodeUnicode(response));
                loadingDialog.dismiss();
                // A decoded body equal to the quoted string "-1" counts as no data: the cache
                // keeps its old value and no rows are added.
                if(!Publicunicode.decodeUnicode(response).equals("\"-1\"")){
                    System.out.println("user_id/////////////////////////"+user_id);
                    System.out.println("////////////历史"+ Publicunicode.decodeUnicode(response));
                    SharedPreferences mySharedPreferences = getSharedPreferences("history", Activity.MODE_PRIVATE);//存储历史
                    SharedPreferences.Editor editor = mySharedPreferences.edit();//实例化SharedPreferences对象
                    editor.putString("history", Publicunicode.decodeUnicode(response));//用putString的方法保存数据
                    // commit writes synchronously, so the cache is stored before parsing begins; a
                    // later offline start reads exactly this decoded text.
                    editor.commit();//提交当前数据
                    Gson gson = new Gson();
                    List<Allusermodel> events = gson.fromJson(Publicunicode.decodeUnicode(response),new TypeToken<List<Allusermodel>>(){}.getType());
                    // Uses the same name handling as the offline path, so cached and fetched lists
                    // show identical rows.
                    for (int i = 0 ;i<events.size();i++){
                        HashMap<String ,String > map = new HashMap<>();
                        SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);
                        String aesKey = preferences.getString("aes","");//解密密钥
                        String iv = preferences.getString("iv","");//解密向量
                        String name;
                        //判断事件名称是否加密
                        if(events.get(i).getEt_aes().equals("1")){
                            //解密，失败时使用原文
                            name = Newaes.decrypt(events.get(i).getEt_name(), aesKey, iv);
                            if(name == null){
                                name = events.get(i).getEt_name();
                            }
                        }else{
                            name = events.get(i).getEt_name();
                        }
                        //事件名称
                        map.put("et_name",name);
                        //事件时间
                        map.put("et_time",events.get(i).getEt_time());
                        //事件id
                        map.put("et_id",events.get(i).getEt_id());
                        //事件类型
                        map.put("et_type",events.get(i).getEt_type());
                        arrayList.add(map);
                    }
                    Historyadpater historyadpater=new Historyadpater(HistoryActivity.this,arrayList);
                    listView.setAdapter(historyadpater);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//请求失败
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+error);
                // Any Volley failure, such as a timeout or a lost connection, ends here: the
                // dialog closes and the list keeps the rows it already had.
                loadingDialog.dismiss();
                Toast.makeText(HistoryActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams(){
                // Volley sends these entries as a form-encoded POST body with the single field
                // user_id.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", user_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * 控件初始化
     */
    private void intut() {
        back = (IconView) findViewById(R.id.history_back);
        listView = (ListView) findViewById(R.id.history_listview);
        // The back icon only finishes the activity; a request still in flight keeps running and
        // its listener still runs.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
