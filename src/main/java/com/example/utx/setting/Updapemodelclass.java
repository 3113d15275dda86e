/*
 * Lists the user's categories and lets the user rename one by tapping it. onCreate settles
 * user_id, wires the views in intut, then calls dorequest, whose reply rebuilds arrayList and
 * binds it to the list. A tap hands that row's id to rename, which checks the new name in a dialog
 * and passes it to dorename. A "1" reply there calls dorequest again, so the list shows the new
 * name. The reply handler and the click listener share arrayList, and list positions index it
 * directly.
 */
package com.example.utx.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.PersonalTailor.Modeltailoerlist;
import com.example.utx.PersonalTailor.PersonalTailor;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.iconfont.IconView;
import com.example.utx.usermodel.Butmodels;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's categories and templates (extra "user_id"): the user's own categories, each renamed
 * by a tap, and the ways to the templates: apply for a new one (PersonalTailor) and the ones
 * already applied for (Modeltailoerlist).
 */
public class Updapemodelclass extends Activity {
    /**
     * Posted by dorequest; it is "" when neither the intent nor the saved preferences hold one.
     */
    private String user_id;
    private ListView listView;
    private TextView emptyText;
    /**
     * Rows behind the list, each with "name" for display and "id" for rename; null until the first
     * reply, when the list has no adapter and so no rows to tap.
     */
    private ArrayList<HashMap<String, String>> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updapemodelclass);
        user_id = getIntent().getStringExtra("user_id");
        // A missing or empty extra falls back to the value saved in the "test" preferences, which
        // defaults to "".
        if (user_id == null || user_id.equals("")) {
            user_id = getSharedPreferences("test", Context.MODE_PRIVATE).getString("user_id", "");
        }
        // intut runs first because the reply handler in dorequest writes to listView and
        // emptyText.
        intut();
        dorequest();
    }

    private void intut() {
        listView = (ListView) findViewById(R.id.updapemodel_listview);
        emptyText = (TextView) findViewById(R.id.updapemodel_empty);
        IconView back = (IconView) findViewById(R.id.updapemodel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.updapemodel_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Updapemodelclass.this, PersonalTailor.class));
            }
        });
        findViewById(R.id.updapemodel_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Updapemodelclass.this, Modeltailoerlist.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayList directly because the adapter was built from that same
                // list.
                rename(arrayList.get(position).get("id"));
            }
        });
    }

    /**
     * The user's categories, from the same menu call MainActivity makes: "-1" when there are
     * none, else {"type":[{"id","typename"}]}.
     */
    private void dorequest() {
        String url = "http://app.service.example/index.php/Home/Main/utxmenu";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new list on each reply, so a reload after a rename replaces the rows rather
                // than adding to them.
                arrayList = new ArrayList<HashMap<String, String>>();
                // The decoded text, not the raw reply, is what the "-1" check and Gson see.
                String but = Publicunicode.decodeUnicode(response);
                // "-1" means no categories: the parse is skipped, the list is bound empty and the
                // empty text shows.
                if (!but.equals("-1")) {
                    try {
                        Butmodels butmodels = new Gson().fromJson(but, Butmodels.class);
                        // Gson gives null for an empty reply and leaves type null when the key is
                        // missing; either way no rows are added.
                        if (butmodels != null && butmodels.getType() != null) {
                            for (int i = 0; i < butmodels.getType().size(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("name", butmodels.getType().get(i).getTypename());
                                map.put("id", butmodels.getType().get(i).getId());
                                arrayList.add(map);
                            }
                        }
                    } catch (JsonParseException e) {
                        Toast.makeText(Updapemodelclass.this, "数据获取失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Only "name" is bound, into updapemodel_item_name; "id" stays in each map for the
                // click handler.
                listView.setAdapter(new SimpleAdapter(Updapemodelclass.this, arrayList, R.layout.updapemodelclass_item,
                        new String[]{"name"}, new int[]{R.id.updapemodel_item_name}));
                // For example, a "-1" reply gives size 0 and shows the empty text; two categories
                // give size 2 and hide it.
                emptyText.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error leaves the current adapter and empty text as they were.
                Toast.makeText(Updapemodelclass.this, "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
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
     * Asks for a new name (1 to 4 characters, as on the main screen's category bar) and sends it
     * with eventtype_up, which answers "1" on success.
     */
    private void rename(final String type_id) {
        // The dialog uses the myedittext layout's own title and buttons, so the listeners go on
        // views found in that layout, not on AlertDialog buttons.
        View views = View.inflate(this, R.layout.myedittext, null);
        final EditText inputServer = (EditText) views.findViewById(R.id.title_content);
        TextView title_name = (TextView) views.findViewById(R.id.title_name);
        title_name.setText("请输入分类名称");
        inputServer.setHint("(请输入的数据小于5个字符)");
        // Built and shown before the listeners are set; the yes listener closes over this dialog
        // and inputServer.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(views).create();
        dialog.show();
        views.findViewById(R.id.title_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        views.findViewById(R.id.title_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken as typed, without trimming, so spaces count toward the length.
                final String typename = inputServer.getText().toString();
                // Checks run in order: empty, longer than 4 (five characters are refused), then
                // connectivity. On any failure only a toast shows and the dialog stays open for
                // editing.
                if (typename.length() == 0) {
                    Toast.makeText(Updapemodelclass.this, "分类名称不能为空！", Toast.LENGTH_SHORT).show();
                } else if (typename.length() > 4) {
                    Toast.makeText(Updapemodelclass.this, "分类名称不能超过四位数！", Toast.LENGTH_SHORT).show();
                } else if (!Networks.isNetworkAvailable(Updapemodelclass.this)) {
                    Toast.makeText(Updapemodelclass.this, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    dorename(type_id, typename);
                }
            }
        });
    }

    /**
     * Posts type_id and typename. Only a reply of exactly "1" counts as success and reloads the
     * list through dorequest; any other reply or a network error shows the failure toast.
     */
    private void dorename(final String type_id, final String typename) {
        String url = "http://app.company.example/index.php/Home/relation/eventtype_up";
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw reply is compared, without the decoding dorequest applies.
                if (response.equals("1")) {
                    Toast.makeText(Updapemodelclass.this, "修改成功", Toast.LENGTH_SHORT).show();
                    dorequest();
                } else {
                    Toast.makeText(Updapemodelclass.this, "修改失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Updapemodelclass.this, "修改失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // type_id is the "id" value taken from the tapped row.
                map.put("type_id", type_id);
                map.put("typename", typename);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
