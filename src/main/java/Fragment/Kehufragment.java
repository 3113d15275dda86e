/*
 * Shows the content rows whose ec_id is "44" for the user_id passed in the fragment arguments.
 * When the network is available, dorequest POSTs the user_id to the server, decodes and parses the
 * returned JSON array, and decrypts names flagged with et_aes "1" using the "aes" and "iv"
 * preference values. It then upserts each matching row into contente_table by et_id and builds the
 * list from the server data. With no network, or when the request fails, the same list is rebuilt
 * from contente_table instead. Both paths share arrayList, the list view and the db handle opened
 * in onActivityCreated, and db is closed at the end of each path that reaches the list view.
 */
package Fragment;

import Adpater.Kuadpater;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.AES.Newaes;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.usermodel.Allusermodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//显示ec_id为44的条目，无网络或请求失败时读取本地数据库
public class Kehufragment extends Fragment {
    // 用户信息
    List<Allusermodel> mlist;
    /**
     * Created in dorequest and dismissed first thing in both the success and the error callback.
     */
    private Dialog loadingDialog;
    /**
     * Read from the fragment arguments in onCreateView, sent as the POST parameter, and copied
     * into every list row under the "user_id" key.
     */
    private String user_id; //用户ID
    /**
     * Root view inflated in onCreateView; innet looks up the list view inside it.
     */
    private View prent;
    private ListView kehu_listview;
    /**
     * Rows handed to Kuadpater, replaced with a new list on every load; each map is keyed by names
     * such as "text", "time" and "end_lat" rather than by column names.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * Opened from the "test" preferences file; supplies the "aes" key and the "iv" used to decrypt
     * names in onResponse.
     */
    SharedPreferences sharedPreferences;

    SharedPreferences mySharedPreferences;
    /**
     * Opened in onActivityCreated and used by the cached read as well as by the queries, updates
     * and inserts in the request callbacks.
     */
    SQLiteDatabase db;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prent = LayoutInflater.from(getActivity()).inflate(R.layout.kehu_fragment, null);
        // getArguments() must return a Bundle here, or this line throws a NullPointerException; a
        // Bundle without "user_id" leaves user_id null.
        user_id=getArguments().getString("user_id");
        return prent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds kehu_listview first, because every branch below ends by setting its adapter.
        innet();
        sharedPreferences = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        //创建
        SQLiteHelper dbHelper = new SQLiteHelper(getActivity());
        //得到一个只读的SQLiteDatabase对象
        db = dbHelper.getReadableDatabase();
        // The database is opened before this check because the offline branch reads it right away
        // and the request callbacks read and write it later.
        if(Networks.isNetworkAvailable(getActivity())) {
            dorequest();
        }else {
            Toast.makeText(getActivity(),"当前网络不可用，请检查网络配置！",Toast.LENGTH_SHORT).show();
            arrayList=new ArrayList<>();
            // Cached rows for ec_id "44", oldest et_time first; the order of the selected columns
            // fixes the indexes read below.
            String sql = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_kilometernum,ep_type,et_lasttime FROM contente_table  where ec_id=? order by et_time ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{"44"});
            // On a fresh cursor moveToNext moves to the first row, and it returns false when
            // nothing matched, which leaves the list empty.
            if(cursor.moveToNext()) {
                do {
                    HashMap<String, String> hashMap = new HashMap<>(); //存初值
                    System.out.println("asdyaisudoapsodjaysguihijopkpjgfhj"+cursor.getString(3));
                    hashMap.put("et_id",cursor.getString(0));
                    hashMap.put("ec_id",cursor.getString(1));
                    hashMap.put("time",cursor.getString(2));
                    hashMap.put("text",cursor.getString(3));
                    hashMap.put("user_id",user_id);
                    hashMap.put("end_lat",cursor.getString(4));
                    hashMap.put("end_lng",cursor.getString(5));
                    hashMap.put("et_hardid",cursor.getString(6));
                    hashMap.put("frequency",cursor.getString(7));
                    // Index 9 is et_kilometernum; index 8, et_tixing, is selected but not put into
                    // the map.
                    hashMap.put("kilometenum",cursor.getString(9));
                    hashMap.put("ep_type",cursor.getString(10));
                    hashMap.put("last_time",cursor.getString(11));

                    arrayList.add(hashMap);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // An adapter is set even when arrayList is empty, so the list shows zero rows.
            kehu_listview.setAdapter(new Kuadpater(getActivity(),arrayList,kehu_listview));
            db.close();
        }
    }

    private void dorequest() {
        //显示等待框
        loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载中......");
        //点击返回键，能够取消
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        //访问服务器
        //请求队列

        String url = "https://app.vendor.example/index.php/Home/Main/main";
        // A new Volley queue is built on each call, on the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            private String aescode;  //解密的密钥

            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();//销毁等待框
                // decodeUnicode is applied to the body before it is printed and again before it is
                // parsed.
                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"+Publicunicode.decodeUnicode(response));
                arrayList=new ArrayList<>();
                // A body that is exactly the JSON string "1" is treated as having nothing to show:
                // the method returns before parsing, so no adapter is set and db stays open.
                if (response.equals("\"1\"")){
                    System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<1");
                    return;
                }else {
                    Gson gson = new Gson();
                    // Gson turns the decoded JSON array into Allusermodel objects, and the loop
                    // below walks them in server order.
                    mlist = gson.fromJson(Publicunicode.decodeUnicode(response), new TypeToken<List<Allusermodel>>() {
                    }.getType());
                    for (int i = 0; i < mlist.size(); i++) {
                                // Starts as the raw et_name, so it stays that value when the row
                                // is not flagged as encrypted or when decryption throws.
                                String code=mlist.get(i).getEt_name();
                        aescode = sharedPreferences.getString("aes", "");
                        String iv = sharedPreferences.getString("iv", "");
                        HashMap<String, String> hashMap = new HashMap<>(); //存初值

                        // Only records whose ec_id equals "44" are stored and listed; all others
                        // are skipped and never written to contente_table.
                        if (mlist.get(i).getEc_id().equals("44")){
                            // Example: et_aes "1" with a working key and iv gives the plaintext
                            // name; if decrypt returns null the raw et_name is used, and if it
                            // throws, code keeps the raw value set at the top of the loop.
                            if (mlist.get(i).getEt_aes().equals("1")){
                                try {
                                    code = Newaes.decrypt(mlist.get(i).getEt_name(), aescode,iv);
                                    if (code==null){

                                        code=mlist.get(i).getEt_name();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }



                            } else {
                                code=mlist.get(i).getEt_name();
                            }

                        // Looks up an existing row with the same et_id to choose between update
                        // and insert, so repeated loads do not add duplicate rows.
                        Cursor cursor = db.query("contente_table", new String[]{"et_id","et_name" },
                                "et_id=?", new String[]{mlist.get(i).getEt_id()},
                                null, null, null);
                            // Existing row: the synced columns are overwritten with the server
                            // values and the decrypted name, while et_remind, et_pl_remind,
                            // et_addtime and listdata keep their stored values.
                            if (cursor.moveToFirst()) {

                                // 修改内容表
                                String sql = "update contente_table set ec_id=?,et_userid=?,et_name=?,et_time=?,et_address=?,et_lng=?,et_lat=?,et_bank=?,et_lasttime=?,et_frequency=?," +
                                        " et_kilometernum=?,et_lastet_kilometer=?,et_type=?,et_content=?,et_epid=?,et_hardid=?,et_typeid=?,et_aes=?,et_tixing=?,ep_type=?where et_id = ?";
                                //执行sql
                                db.execSQL(sql, new Object[]{mlist.get(i).getEc_id(),mlist.get(i).getEt_userid(),code,mlist.get(i).getEt_time(),
                                        mlist.get(i).getEt_address(),mlist.get(i).getEt_lng(),mlist.get(i).getEt_lat(),
                                        mlist.get(i).getEt_bank(), mlist.get(i).getEt_lasttime(), mlist.get(i).getEt_frequency(),
                                        mlist.get(i).getEt_kilometernum(), mlist.get(i).getEt_lastet_kilometer(),
                                        mlist.get(i).getEt_type(), mlist.get(i).getEt_content(), mlist.get(i).getEt_epid(),
                                        mlist.get(i).getEt_hardid(), mlist.get(i).getEt_typeid(), mlist.get(i).getEt_aes(), mlist.get(i).getEt_tixing(),mlist.get(i).getEp_type(),mlist.get(i).getEt_id()});
                            } else {
                                // 插入内容表
                                ContentValues cv = new ContentValues();
                                // New row: besides the server fields, et_remind, et_addtime and
                                // listdata start as empty strings.
                                cv.put("et_id", mlist.get(i).getEt_id());
                                cv.put("ec_id", mlist.get(i).getEc_id());
                                cv.put("et_userid", mlist.get(i).getEt_userid());
                                // Stores code, which is the decrypted name when decryption
                                // succeeded, so cached reads do no decryption.
                                cv.put("et_name", code);
                                cv.put("et_time", mlist.get(i).getEt_time());
                                cv.put("et_address", mlist.get(i).getEt_address());
                                cv.put("et_lng", mlist.get(i).getEt_lng());   //经纬度
                                cv.put("et_lat", mlist.get(i).getEt_lat());   //经纬度
                                cv.put("et_bank", mlist.get(i).getEt_bank());
                                cv.put("et_lasttime", mlist.get(i).getEt_lasttime());
                                cv.put("et_frequency", mlist.get(i).getEt_frequency());
                                cv.put("et_kilometernum", mlist.get(i).getEt_kilometernum());
                                cv.put("et_lastet_kilometer", mlist.get(i).getEt_lastet_kilometer());
                                cv.put("et_type", mlist.get(i).getEt_type());
                                cv.put("et_content", mlist.get(i).getEt_content());
                                cv.put("et_epid", mlist.get(i).getEt_epid());
                                cv.put("et_remind", "");
                                cv.put("et_pl_remind", mlist.get(i).getEt_pl_remind());
                                cv.put("et_addtime", "");
                                cv.put("et_hardid", mlist.get(i).getEt_hardid());
                                cv.put("et_typeid", mlist.get(i).getEt_typeid());
                                cv.put("et_aes", mlist.get(i).getEt_aes());
                                cv.put("et_tixing", mlist.get(i).getEt_tixing());
                                cv.put("ep_type", mlist.get(i).getEp_type());
                                cv.put("listdata", "");

                                db.insert("contente_table", null, cv);
                            }
                            cursor.close();
                            // The list row is built from the server object, not reread from the
                            // database, and unlike the cached rows it has no "ec_id" entry.
                            hashMap.put("et_id",mlist.get(i).getEt_id());
                            hashMap.put("time",mlist.get(i).getEt_time());
                            hashMap.put("text",code);
                            hashMap.put("user_id",user_id);
                            hashMap.put("end_lat",mlist.get(i).getEt_lat());
                            hashMap.put("end_lng",mlist.get(i).getEt_lng());
                            hashMap.put("et_hardid",mlist.get(i).getEt_hardid());
                            hashMap.put("frequency",mlist.get(i).getEt_frequency());
                            hashMap.put("ep_type",mlist.get(i).getEp_type());
                            hashMap.put("last_time",mlist.get(i).getEt_lasttime());
                            hashMap.put("kilometenum",mlist.get(i).getEt_kilometernum());

                            arrayList.add(hashMap);
                        }


                    }
                    // Set once after the loop; an array with no ec_id "44" records gives an empty
                    // list.
                    kehu_listview.setAdapter(new Kuadpater(getActivity(),arrayList,kehu_listview));

                    // db is opened only in onActivityCreated, so nothing in this fragment reads or
                    // writes it after this close.
                    db.close();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+ error);
                if (getActivity() == null) { db.close(); return; }// 页面已离开，不再提示、不再刷新列表
                Toast.makeText(getActivity(),"获取数据失败，请检查网络配置！",Toast.LENGTH_SHORT).show();
                // Falls back to the same cached query as the offline branch, so the list shows
                // whatever earlier syncs stored.
                arrayList=new ArrayList<>();
                String sql = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_kilometernum,ep_type,et_lasttime FROM contente_table  where ec_id=? order by et_time ASC";
                Cursor cursor = db.rawQuery(sql, new String[]{"44"});
                if(cursor.moveToNext()) {
                    do {
                        HashMap<String, String> hashMap = new HashMap<>(); //存初值
                        hashMap.put("et_id",cursor.getString(0));
                        hashMap.put("ec_id",cursor.getString(1));
                        hashMap.put("time",cursor.getString(2));
                        hashMap.put("text",cursor.getString(3));
                        hashMap.put("user_id",user_id);
                        hashMap.put("end_lat",cursor.getString(4));
                        hashMap.put("end_lng",cursor.getString(5));
                        hashMap.put("et_hardid",cursor.getString(6));
                        hashMap.put("frequency",cursor.getString(7));
                        hashMap.put("kilometenum",cursor.getString(9));
                        hashMap.put("ep_type",cursor.getString(10));
                        hashMap.put("last_time",cursor.getString(11));
                        arrayList.add(hashMap);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                kehu_listview.setAdapter(new Kuadpater(getActivity(),arrayList,kehu_listview));
                db.close();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The only form parameter sent in the POST body.
                map.put("user_id",user_id);
                return map;
            }
        };
        // Runs asynchronously; Volley calls the listeners later on the main thread, after
        // onActivityCreated has returned.
        requestQueue.add(stringRequest);


    }

    /**
     * Must run after onCreateView has inflated prent, since the list view is looked up inside it.
     */
    private void innet() {
        kehu_listview=(ListView)prent.findViewById(R.id.kehu_listview);


    }


}
