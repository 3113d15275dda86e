/*
 * Shows a grid of news titles for the stored user and lets the user switch it between a normal and
 * an edit layout. onCreate reads user_id from private preferences, binds the views in intut, then
 * calls dorequest, which POSTs user_id with Volley. The response text is Unicode-decoded, parsed
 * with Gson, flattened into title/id maps in arrayList, and handed to a new adapter built with the
 * current editMode. The edit label swaps editMode and rebuilds the adapter from the same list. The
 * back icon and the back key both open Publiccsentimentactivity and finish this one.
 */
package com.example.utx.publicsentiment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.example.utx.iconfont.IconView;
import com.example.utx.publicsentiment.gridview.DragGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Publiccsentimrlistactivity extends Activity {

    /**
     * Rows for the adapter, each with "title" and "id" keys; it stays null until the first
     * successful response.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    private IconView backView;
    private IconView deletView;
    private DragGridView gridView;
    private TextView item_edit;
    int editMode=0;//0非编辑状态，1编辑状态
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publiccentiemlistview);
        // A missing user_id becomes the empty string, and that is what the request then posts.
        SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE); //私有数据
        user_id = sharedPreferences.getString("user_id", "");
        intut();
        dorequest();

    }
    private void dorequest(){
        String url = "https://app.sentiment.example/Home/news/news_list";
        // A new queue is created on each call rather than shared.
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            private Publiccsentimentmodels publiccsentimentmodels;

            @Override
            public void onResponse(String response) {
                // Each response replaces the list, so rows never pile up across requests.
                arrayList = new ArrayList<HashMap<String, String>>();
                System.out.println("??????????????????????????????????????????????"+"搜索小舆情列表"+ Publicunicode.decodeUnicode(response));
                Gson gson=new Gson();
                // Parsing uses the same decoded text as the log line above, not the raw response.
                publiccsentimentmodels=gson.fromJson(Publicunicode. decodeUnicode(response),Publiccsentimentmodels. class);


                // One map per entry in getData, kept in server order.
                for (int i=0;i<publiccsentimentmodels.getData().size();i++) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("title", publiccsentimentmodels.getData().get(i).getTitle());
                    map.put("id",publiccsentimentmodels.getData().get(i).getId());
                    arrayList.add(map);
                }
                //初始化GridView
                Publiccsentimeitemadpater adpater=new Publiccsentimeitemadpater(Publiccsentimrlistactivity.this, arrayList,editMode);
                // The adapter takes the editMode current when the reply arrives, so an earlier
                // toggle is kept.
                gridView.setAdapter(adpater);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a short toast is shown, and the grid keeps whatever adapter it
                // had.
                Toast.makeText(Publiccsentimrlistactivity.this,"提交失败，请检查网络",Toast.LENGTH_SHORT).show();
            }
        }){
            //在这里设置需要post的参数
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The only POST field.
                params.put("user_id",user_id);

                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    private void intut() {
        gridView = (DragGridView) findViewById(R.id.item_gridview);
        backView = (IconView) findViewById(R.id.item_back);
        deletView = (IconView)findViewById(R.id.item_changed);
        item_edit = (TextView) findViewById(R.id.item_edit);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Publiccsentimrlistactivity.this, Publiccsentimentactivity.class);
                startActivity(intent);
                Publiccsentimrlistactivity.this.finish();

            }
        });
        item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the toggle state: "编辑" moves to editMode 1 and "完成"
                // back to 0; any other text does nothing.
                if(item_edit.getText().toString().equals("编辑"))
                {
                    item_edit.setText("完成");
                    editMode=1;
                    // Swapping in a new adapter redraws every cell for the new mode.
                    Publiccsentimeitemadpater adpater=new Publiccsentimeitemadpater(Publiccsentimrlistactivity.this, arrayList,editMode);
                    gridView.setAdapter(adpater);
                }else if(item_edit.getText().toString().equals("完成")){
                    item_edit.setText("编辑");
                    editMode=0;
                    Publiccsentimeitemadpater adpater=new Publiccsentimeitemadpater(Publiccsentimrlistactivity.this, arrayList,editMode);
                    gridView.setAdapter(adpater);
                }
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent. KEYCODE_BACK){
            Intent intent = new Intent(Publiccsentimrlistactivity.this, Publiccsentimentactivity.class);
            startActivity(intent);
            Publiccsentimrlistactivity.this.finish();
            // Returning false after finish skips the default back handling in super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
