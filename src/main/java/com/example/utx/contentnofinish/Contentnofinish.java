/*
 * Shows the user's unfinished reminders and marks the ticked ones as done. onCreate loads user_id
 * from the "test" preferences and calls dorequest. dorequest posts the id, decrypts titles flagged
 * as encrypted using the stored key and IV, fills a Contentadpater, and sets the badge to the item
 * count. The choose button reads the adapter's state map, gathers the ids of the checked rows into
 * a JSON array and posts it; on a "1" reply it reloads the list through dorequest. A "-1" listing
 * reply hides the button and clears the badge.
 */
package com.example.utx.contentnofinish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.AES.Newaes;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.iconfont.IconView;
import com.example.utxpictop.shortcutbadger.ShortcutBadger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Contentnofinish extends Activity {
    private ListView listView;
    private ArrayList<HashMap<String, String>> arrayList;//动态数组变量名
    private IconView contentimh_back;
    private TextView content_choose;
    /**
     * Replaced on every successful load, which also discards the previous checked state.
     */
    Contentadpater contentadpater;
    private String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentnofinish);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //加载用户id
        SharedPreferences pref = getSharedPreferences("test", Context.MODE_PRIVATE);
        // Empty string when no user is stored; it is still sent as user_id.
        user_id = pref.getString("user_id", "");
        // Calling dorequest before intuit works because Volley delivers the response on the main
        // thread only after onCreate returns. By then listView and content_choose are assigned.
        dorequest();
        intuit();
    }

    private void intuit(){
        content_choose=(TextView) findViewById(R.id.content_choose);
        contentimh_back=(IconView)findViewById(R.id.contentimh_back);
        listView= (ListView) findViewById(R.id.contentnofinish_listview);
        contentimh_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        content_choose.setOnClickListener(new View.OnClickListener() {
            // Kept between clicks but rebuilt on each click that has at least one checked row.
            private String[] contentid;
            private String[] contentids;
            private String[] postionid;
            @Override
            public void onClick(View view) {
                int k=0;
                System.out.println("//////////////////////////////11"+contentadpater.state.size());
                // With no checked row, only the prompt toast is shown and nothing is sent.
                if (contentadpater.state.size()!=0){
                    HashMap<Integer, Boolean> state = contentadpater.state;
                    List<String[]> stringList= new ArrayList<String[]>();
                    // Sized to all rows and filled at each row's own index, so unchecked positions
                    // stay null; it is only printed.
                    contentid = new String[contentadpater.getCount()];
                    // 统计勾选数量
                    for (int i = 0; i < contentadpater.getCount() ; i++) {
                        System.out.println("state.get(i)///////////////////''''''''''''''''"+state.get(i));
                        // state uses the same positions as getItem, so position i here is row i of
                        // the list.
                        if (state.get(i)!=null){
                            k++;
                            HashMap<String,String> map= (HashMap<String, String>) contentadpater.getItem(i);
                            String schid = map.get("id").toString();
                            if (schid!=null){
                                contentid[i]=schid;
                                System.out.println("state.id///////////////////''''''''''''''''"+schid);
                            }
                        }
                    }
                    int g=0;
                    // This second pass copies the checked ids with no gaps. Five rows with rows 1
                    // and 3 checked, for example, give k=2 and contentids holding the ids of rows
                    // 1 and 3.
                    contentids=new String[k];
                    postionid=new String[k];
                    for (int m = 0; m < contentadpater.getCount() ; m++) {
                        System.out.println("state.get(i)///////////////////''''''''''''''''"+state.get(m));
                        if (state.get(m)!=null){
                            HashMap<String,String> map= (HashMap<String, String>)  contentadpater.getItem(m);
                            String schid = map.get("id").toString();
                            if (schid!=null){
                                contentids[g]=schid;
                                g++;
                                System.out.println("state.id///////////////////''''''''''''''''"+schid);
                            }
                        }
                    }

                    final Gson gson=new Gson();
                    System.out.println("idssss///////////////////"+String.valueOf(Arrays.asList(contentid)));
                    System.out.println("idssss///////////////////"+gson.toJson(Arrays.asList(contentids)));
                    // Gson turns the array into a JSON list string such as ["12","40"], sent as
                    // the single "id" form field.
                    final String ids=gson.toJson(Arrays.asList(contentids));
                    final String url = "http://app.reminder.example/Home/main/undone_over";
                    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url ,

                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    Gson gson1=new Gson();
                                    System.out.println("未完成ss///"+Publicunicode.decodeUnicode(s));
                                    // Only a decoded reply of exactly "1" counts as success; any
                                    // other reply, or an error, leaves the list and the checks as
                                    // they are.
                                    if (Publicunicode.decodeUnicode(s).equals("1")){
                                        Toast.makeText(Contentnofinish.this,"处理成功",Toast.LENGTH_SHORT).show();
                                        // Detaching the adapter clears the old rows at once;
                                        // dorequest then builds a new list and adapter, so the
                                        // checks reset.
                                        listView.setAdapter(null);
                                        dorequest();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                }
                            }
                    ) {
                        @Override
                        protected Map<String,String> getParams(){
                            Map<String,String> map = new HashMap<String, String>();
                            map.put("id",ids);
                            return map;
                        }
                    };
                    requestQueue.add(stringRequest);
                }else {
                    Toast.makeText(Contentnofinish.this,"请勾选你要完成的事件！",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void dorequest() {
        // A new list on each call keeps a reload from appending to the rows already shown.
        arrayList = new ArrayList<HashMap<String,String>>();
        final String url = "http://app.reminder.example/Home/main/undone";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url ,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson gson=new Gson();
                        System.out.println("未完成///"+Publicunicode.decodeUnicode(s));
                        // The compared value includes the quote marks, so after decoding the reply
                        // must be the JSON string "-1".
                        if (Publicunicode.decodeUnicode(s).equals("\"-1\"")){
                            content_choose.setVisibility(TextView.INVISIBLE);
                            // There are no pending items, so the badge count is removed.
                            ShortcutBadger.removeCount(Contentnofinish.this);
                        }else {
                            List<Contentnofinishmodel> mlist = gson.fromJson(Publicunicode.decodeUnicode(s),
                                    new TypeToken<List<Contentnofinishmodel>>() {}.getType());
                            SharedPreferences pref = getSharedPreferences("test", Context.MODE_PRIVATE);
                            // Key and IV are read from the "test" preferences; empty strings if
                            // none were stored.
                            String aes = pref.getString("aes","");
                            String iv = pref.getString("iv","");
                            for (int i = 0 ; i<mlist.size();i++) {
                                content_choose.setVisibility(TextView.VISIBLE);
                                String s_title="";
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Every item needs a non-null et_aes, and "1" marks the title as
                                // encrypted. When decryption returns null, the raw stored name is
                                // shown instead.
                                if (mlist.get(i).getEt_aes().equals("1")) {
                                    s_title = Newaes.decrypt(mlist.get(i).getEt_name(), aes, iv);
                                    if (s_title == null) {
                                        s_title = mlist.get(i).getEt_name();
                                    }
                                }else {
                                    s_title = mlist.get(i).getEt_name();
                                }
                                map.put("id", mlist.get(i).getId());
                                map.put("et_name", s_title);
                                // The key is spelled "et_ferquency" because Contentadpater reads
                                // it under that name.
                                map.put("et_ferquency", mlist.get(i).getEt_frequency());
                                map.put("ettime", mlist.get(i).getEttime());
                                arrayList.add(map);
                            }

                            contentadpater = new Contentadpater(Contentnofinish.this, arrayList);
                            listView.setAdapter(contentadpater);
                            // count ends equal to mlist.size(); for example, 4 items set the badge
                            // to 4.
                            int count = 0;
                            try {
                                count = Integer.parseInt(Integer.toString(mlist.size()));
                            } catch (NumberFormatException e) {
                                Toast.makeText(getApplicationContext(), count, Toast.LENGTH_SHORT).show();
                            }
                            ShortcutBadger.applyCount(Contentnofinish.this, count);
                        }

                        // Resolves which app handles the home screen intent; packageName is null
                        // when none is found.
                        Intent i=new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        ResolveInfo resolveInfo=getPackageManager().resolveActivity(i,PackageManager.MATCH_DEFAULT_ONLY);
                        String packageName=resolveInfo == null ? null : resolveInfo.activityInfo.packageName;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> map = new HashMap<String, String>();
                map.put("user_id",user_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
