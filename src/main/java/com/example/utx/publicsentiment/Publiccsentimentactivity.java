/*
 * Loads the user's keyword groups from the news list endpoint, shows each group title with its
 * child count in horizontalListView, and shows the child news items of the selected group in
 * listView. A row tap opens the item in PubliccsentimeWebview. Submitting a new keyword posts it,
 * then calls the search endpoint, then reloads the list. Pull-to-refresh runs the same
 * search-then-reload chain through dorequestref and dorequestlists, without dialogs. The parsed
 * response (publiccsentimentmodels) and the selected group (keywordIndex) are shared by every
 * callback and click handler, so the click handlers rely on a load having finished first.
 */
package com.example.utx.publicsentiment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.PersonalTailor.Tailoererromodel;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.iconfont.IconView;
import com.example.utx.toprecord.RefreshableView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for one user's keyword groups and their news items; every request posts the stored
 * user_id and replaces the shared model and lists when it returns.
 */
public class Publiccsentimentactivity extends Activity {
    /**
     * Rows for the group shown in listView, each a map with "name" (item title) and "link" (item
     * url); rebuilt from scratch on every load or group tap.
     */
    private ArrayList<HashMap<String, String>> newsList;
    /**
     * One map per group with "title" and "size", where size is the child count wrapped in
     * parentheses.
     */
    private ArrayList<HashMap<String, String>> keywordList;
    private ListView listView;
    /**
     * Holds the keyword groups; it is a plain ListView whose adapter marks the selected row.
     */
    private ListView horizontalListView;
    /**
     * Replaced on each load; the group click handler sets its selectIndex and calls
     * notifyDataSetChanged to move the highlight without building a new adapter.
     */
    HorizontalListViewAdpater adpater;
    private String user_id;
    private LinearLayout linearLayout;
    /**
     * Passed to setSelection after a full load in dorequestlist.
     */
    public int selectIndex;
    private EditText editText_name;
    private IconView submit;
    private IconView item_changed;
    /**
     * Last parsed list response; stays null until the first load succeeds, and both item click
     * listeners read from it.
     */
    Publiccsentimentmodels publiccsentimentmodels;
    /**
     * Pull-to-refresh container; its header stays open until finishRefreshing is called, which
     * dorequestlists and the offline branch do.
     */
    private RefreshableView refreshableView;

    /**
     * Index into getData() of the group whose children fill listView; the news row click handler
     * resolves positions against this group, so it must always match what listView shows.
     */
    private int keywordIndex = 0;
    /**
     * Reassigned by each request that shows progress, so a dismiss in a callback closes whichever
     * dialog was created last.
     */
    Dialog loadingDialog;
    private IconView xiaoyuqing_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publiccsentiment);

        // Missing user_id falls back to an empty string, which is still sent as the user_id
        // parameter in every request.
        SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("user_id", "");
        // Views and listeners are bound before the first request because its callback writes to
        // listView, linearLayout and horizontalListView.
        intut();
        dorequestlist();

    }

    /**
     * 加载方法
     */
    private void dorequestlist() {
        // Cancelable dialog: the user can close it, but the response is still handled when it
        // arrives.
        loadingDialog = CustomProgressDialog.createLoadingDialog(Publiccsentimentactivity.this, "数据获取中......");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        String url = "https://api.sentiment.example/Home/news/news_list";
        // A new Volley queue is created for every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Fresh lists per response so rows from the previous load are not appended to.
                newsList = new ArrayList<HashMap<String, String>>();
                keywordList = new ArrayList<HashMap<String, String>>();
                System.out.println("??????????????????????????????????????????????搜索小舆情列表" + Publicunicode.decodeUnicode(response));
                Gson gson = new Gson();
                // Dismissed before parsing, so the dialog is closed in both the empty and
                // non-empty branches.
                loadingDialog.dismiss();
                // The body goes through Publicunicode.decodeUnicode before Gson maps it onto
                // Publiccsentimentmodels; the log lines use the same decoded text.
                publiccsentimentmodels = gson.fromJson(Publicunicode.decodeUnicode(response), Publiccsentimentmodels.class);
                System.out.println("??????????????????????????????????????????????搜索小舆情列表s" + publiccsentimentmodels.getData());
                // An empty data list hides both the group strip and the news list instead of
                // showing empty views.
                if (publiccsentimentmodels.getData().size() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
              /*
               * 获取水平listview的数据
               */

                    for (int j = 0; j < publiccsentimentmodels.getData().size(); j++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("title", publiccsentimentmodels.getData().get(j).getTitle());
                        // Count label: a group with 3 children gives "(3)", and a group whose
                        // children are null gives "(0)".
                        hashMap.put("size", "(" + (publiccsentimentmodels.getData().get(j).getChildren() == null ? 0 : publiccsentimentmodels.getData().get(j).getChildren().size()) + ")");
                        keywordList.add(hashMap);
                    }
                    // A full load always starts on the first group, unlike dorequestlists, which
                    // keeps the current group when it is still in range.
                    keywordIndex = 0;
                    // The adapter receives keywordIndex as the row to highlight initially.
                    adpater = new HorizontalListViewAdpater(Publiccsentimentactivity.this, keywordList, keywordIndex, horizontalListView);
                    horizontalListView.setAdapter(adpater);
              /*
               * 获取listview的title和url
               */
                    for (int i = 0; publiccsentimentmodels.getData().get(keywordIndex).getChildren() != null && i < publiccsentimentmodels.getData().get(keywordIndex).getChildren().size(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("name", publiccsentimentmodels.getData().get(keywordIndex).getChildren().get(i).getTitle());
                        hashMap.put("link", publiccsentimentmodels.getData().get(keywordIndex).getChildren().get(i).getUrl());
                        newsList.add(hashMap);
                    }

                    PubliccentimeAdpater pubadpater = new PubliccentimeAdpater(Publiccsentimentactivity.this, newsList);
                    listView.setAdapter(pubadpater);
              /*
               * 设置水平listview的默认选中项
               */
                    horizontalListView.setSelection(selectIndex);
                } else {
                    // No groups: both lists are hidden; shared state now holds the empty response.
                    linearLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failure leaves both lists and publiccsentimentmodels as they were before
                // the request.
                Toast.makeText(Publiccsentimentactivity.this, "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Submits the text in editText_name as a new keyword; the submit button calls it only when the
     * text is non-empty.
     */
    private void dorequest() {
        loadingDialog = CustomProgressDialog.createLoadingDialog(Publiccsentimentactivity.this, "数据提交中......");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        String url = "http://api.sentiment.example/Home/news/news_add";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("??????????????????????????????????????????????小舆情" + Publicunicode.decodeUnicode(response));
                Gson gson = new Gson();
                // The reply is parsed into Tailoererromodel; only a status of exactly "success"
                // counts as accepted.
                Tailoererromodel reply = gson.fromJson(Publicunicode.decodeUnicode(response), Tailoererromodel.class);
                if (reply.getStatus().equals("success")) {
                    // The input is cleared only on success, so a rejected keyword stays editable.
                    editText_name.setText("");
                    loadingDialog.dismiss();
                    loadingDialog = CustomProgressDialog.createLoadingDialog(Publiccsentimentactivity.this, "数据提交成功......");
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();

                    loadingDialog.dismiss();
                    // After a successful add, the search endpoint runs and then the list reloads,
                    // so the new group appears.
                    dorequestfor();
                } else {
                    loadingDialog.dismiss();
                    // This one info value is replaced by a toast saying the keyword already
                    // exists; any other info text is shown as sent.
                    if (reply.getInfo().equals("参数错误")) {
                        Toast.makeText(Publiccsentimentactivity.this, "该字段已存在，请重新输入一个新的！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Publiccsentimentactivity.this, reply.getInfo(), Toast.LENGTH_SHORT).show();
                    }


                }
                System.out.println("??????????????????????????????????????????????小舆情" + reply.getInfo());
            }

            // Declared inside the response listener: posts user_id to the search endpoint and
            // calls dorequestlist on success or error alike, so the list always reloads; the
            // search body is only logged.
            private void dorequestfor() {
                loadingDialog = CustomProgressDialog.createLoadingDialog(Publiccsentimentactivity.this, "数据搜索中......");
                loadingDialog.setCancelable(true);
                loadingDialog.show();
                String url = "http://api.sentiment.example/Home/news/news_ser";
                RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("??????????????????????????????????????????????搜索小舆情" + Publicunicode.decodeUnicode(response));
                        loadingDialog.dismiss();
                        // Full reload, which also resets the selection to the first group.
                        dorequestlist();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingDialog.dismiss();
                        dorequestlist();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("user_id", user_id);
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Submit failure keeps the typed text so the user can retry.
                Toast.makeText(Publiccsentimentactivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                // The title is read when Volley builds the body, so it is the field's text at send
                // time.
                map.put("title", editText_name.getText().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }


    /**
     * Binds all views and attaches the back, refresh, group tap, switch, submit and row tap
     * listeners.
     */
    private void intut() {
        refreshableView = (RefreshableView) findViewById(R.id.publiccsentime_title_listviewref);
        horizontalListView = (ListView) findViewById(R.id.publiccsentime_title_listview);
        linearLayout = (LinearLayout) findViewById(R.id.linner_items);
        xiaoyuqing_back = (IconView) findViewById(R.id.xiaoyuqing_back);
        xiaoyuqing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs only when Networks reports a connection; otherwise a toast
                // appears and the header is closed at once.
                if (Networks.isNetworkAvailable(Publiccsentimentactivity.this)) {

                    try {
                        // Pauses the calling thread for one second before starting the refresh
                        // requests.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    dorequestref();
                } else {
                    Toast.makeText(Publiccsentimentactivity.this, "当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
                    refreshableView.finishRefreshing();
                }

            }
        }, 0);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group tap: rebuilds newsList from the tapped group's children and moves the
                // selection there.
                System.out.println("publiccsentimentmodels.getData().get(position).getChildren().size()" + publiccsentimentmodels.getData().get(position).getChildren());
                // A group with null children shows a toast and leaves the list, keywordIndex and
                // highlight unchanged.
                if (publiccsentimentmodels.getData().get(position).getChildren() != null) {
                    newsList = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < publiccsentimentmodels.getData().get(position).getChildren().size(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("name", publiccsentimentmodels.getData().get(position).getChildren().get(i).getTitle());
                        hashMap.put("link", publiccsentimentmodels.getData().get(position).getChildren().get(i).getUrl());
                        newsList.add(hashMap);
                    }
                    PubliccentimeAdpater pubadpater = new PubliccentimeAdpater(Publiccsentimentactivity.this, newsList);
                    listView.setAdapter(pubadpater);
                    // Updated so later news row taps resolve against the tapped group.
                    keywordIndex = position;

                    adpater.selectIndex = position;
                    adpater.notifyDataSetChanged();

                    horizontalListView.setSelection(position);
                } else {
                    Toast.makeText(Publiccsentimentactivity.this, "该字段暂无数据", Toast.LENGTH_SHORT).show();
                }

            }
        });

        item_changed = (IconView) findViewById(R.id.item_changed);
        listView = (ListView) findViewById(R.id.publiccentiment_listview);
        editText_name = (EditText) findViewById(R.id.publiccsentiment_name);
        submit = (IconView) findViewById(R.id.publiccentime_find);
        // Opens Publiccsentimrlistactivity and finishes this screen, so back does not return here.
        item_changed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Publiccsentimentactivity.this, Publiccsentimrlistactivity.class);
                startActivity(intent);
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; whitespace-only text is submitted.
                if (editText_name.getText().toString().equals("")) {
                    Toast.makeText(Publiccsentimentactivity.this, "请输入数据后再提交", Toast.LENGTH_SHORT).show();
                } else {
                    dorequest();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Publiccsentimentactivity.this, PubliccsentimeWebview.class);
                // Title and url are read from the model at keywordIndex and the tapped position,
                // not from newsList; both come from the same children list, so positions line up.
                intent.putExtra("name", publiccsentimentmodels.getData().get(keywordIndex).getChildren().get(position).getTitle());
                intent.putExtra("url", publiccsentimentmodels.getData().get(keywordIndex).getChildren().get(position).getUrl());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 下拉刷新方法
     */
    private void dorequestref() {
        // Refresh path: posts user_id to the search endpoint, then calls dorequestlists whether
        // the search succeeds or fails.
        String url = "http://api.sentiment.example/Home/news/news_ser";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("??????????????????????????????????????????????搜索小舆情" + Publicunicode.decodeUnicode(response));
                dorequestlists();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dorequestlists();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 再次获取数据方法
     */
    private void dorequestlists() {

        // Mirrors dorequestlist without a progress dialog: it keeps the current group when it
        // still exists and closes the refresh header on every outcome.
        String url = "https://api.sentiment.example/Home/news/news_list";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                newsList = new ArrayList<HashMap<String, String>>();
                keywordList = new ArrayList<HashMap<String, String>>();
                System.out.println("??????????????????????????????????????????????搜索小舆情列表" + Publicunicode.decodeUnicode(response));
                Gson gson = new Gson();
                publiccsentimentmodels = gson.fromJson(Publicunicode.decodeUnicode(response), Publiccsentimentmodels.class);
                System.out.println("??????????????????????????????????????????????搜索小舆情列表s" + publiccsentimentmodels.getData());
                if (publiccsentimentmodels.getData().size() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
              /*
               * 获取水平listview的数据
               */

                    for (int j = 0; j < publiccsentimentmodels.getData().size(); j++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("title", publiccsentimentmodels.getData().get(j).getTitle());
                        hashMap.put("size", "(" + (publiccsentimentmodels.getData().get(j).getChildren() == null ? 0 : publiccsentimentmodels.getData().get(j).getChildren().size()) + ")");
                        keywordList.add(hashMap);
                    }
                    // Clamps a stale selection: if keywordIndex is 4 and only 3 groups come back,
                    // it resets to 0; an index of 2 would be kept.
                    if (keywordIndex >= publiccsentimentmodels.getData().size()) {
                        keywordIndex = 0;
                    }
                    // The new adapter highlights the kept or reset keywordIndex.
                    adpater = new HorizontalListViewAdpater(Publiccsentimentactivity.this, keywordList, keywordIndex, horizontalListView);
                    horizontalListView.setAdapter(adpater);
              /*
               * 获取listview的title和url
               */
                    for (int i = 0; publiccsentimentmodels.getData().get(keywordIndex).getChildren() != null && i < publiccsentimentmodels.getData().get(keywordIndex).getChildren().size(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("name", publiccsentimentmodels.getData().get(keywordIndex).getChildren().get(i).getTitle());
                        hashMap.put("link", publiccsentimentmodels.getData().get(keywordIndex).getChildren().get(i).getUrl());
                        newsList.add(hashMap);
                    }
                    // Scrolls the group list so the selected group is visible.
                    horizontalListView.setSelection(keywordIndex);


                    PubliccentimeAdpater pubadpater = new PubliccentimeAdpater(Publiccsentimentactivity.this, newsList);
                    listView.setAdapter(pubadpater);
                } else {
                    // Empty data hides the group strip here.
                    linearLayout.setVisibility(View.GONE);
                }
                // Called after both branches so the pull-to-refresh header always retracts after a
                // response.
                refreshableView.finishRefreshing();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(Publiccsentimentactivity.this, "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
                // On failure, the previous lists stay visible and the header is closed.
                refreshableView.finishRefreshing();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns true to consume the key; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
