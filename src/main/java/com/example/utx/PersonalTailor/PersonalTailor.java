/*
 * Lets a user compose and submit a new template request. It loads the available fields from
 * model_title into a GridView, and the apply button sends the chosen fields, the typed name and
 * description, and a type code to modelinsert. The selection lives in the adapter's state map, and
 * field ids are looked up by grid position in the cached Persiontailoermodel, so grid order must
 * stay equal to form order. After a successful submit the inputs are cleared, the grid is rebuilt
 * from the cached model and a confirmation dialog is shown. A separate link opens
 * Modeltailoerlist.
 */
package com.example.utx.PersonalTailor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalTailor extends Activity{
    private RadioButton privateButton,publicButton;
    private EditText name,introduce;
    private GridView gridView;
    private IconView back;
    private TextView apply;
    private String user_id;
    /**
     * Type code sent as ec_status; it is set only inside the apply handler.
     */
    private String templateType;
    Persiontailoradpater persiontailoradpater;
    private ArrayList<HashMap<String,String>>arrayList;
    /**
     * Cached field list from model_title. Apply reads it by position, and a successful submit
     * reuses it to rebuild the grid without another request.
     */
    Persiontailoermodel persiontailoermodel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modelstailor);
        intut();
        SharedPreferences sharedPreferences=getSharedPreferences("test", Context.MODE_PRIVATE);
        // Same preference file and key as Modeltailoerlist; it is an empty string when absent.
        user_id=sharedPreferences.getString("user_id","");
        arrayList=new ArrayList<>();
        // This adapter is not attached to the grid; it gives the apply handler a non-null adapter
        // before the field list arrives.
        persiontailoradpater=new Persiontailoradpater(PersonalTailor.this,arrayList);
        dorequest();
    }
    private void dorequest(){
        // Fetches the selectable fields; getParams below sends an empty map.
        String url="https://app.tailorshop.example/Home/main/model_title";
        final RequestQueue requestQueue=Volley.newRequestQueue(getApplicationContext());
        StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("////////////////模板字段"+Publicunicode.decodeUnicode(response));
                Gson gson=new Gson();
                persiontailoermodel=gson.fromJson(Publicunicode.decodeUnicode(response),Persiontailoermodel.class);
                // Each form entry becomes one cell whose name is the entry's comment and whose id
                // is its field; two forms give cells 0 and 1.
                for ( int i=0;i< persiontailoermodel.getForm().size();i++){
                    HashMap<String,String>hashMap=new HashMap<>();
                    hashMap.put("name", persiontailoermodel.getForm().get(i).getComment());
                    hashMap.put("id", persiontailoermodel.getForm().get(i).getField());
                    arrayList.add(hashMap);
                 }
               // The grid gets a fresh adapter over the filled list rather than the one created in
               // onCreate.
               persiontailoradpater=new Persiontailoradpater(PersonalTailor.this,arrayList);
                gridView.setAdapter(persiontailoradpater);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed field fetch leaves the grid without items.
                Toast.makeText(PersonalTailor.this,"获取数据失败，请检查网络！",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                return map;
            }
        };
        requestQueue.add(request);
    }

    private void intut() {
        back=(IconView)findViewById(R.id.personadtailorback);
        name=(EditText)findViewById(R.id.add_mondelname);
        introduce=(EditText)findViewById(R.id.add_modelintroduce);
        gridView=(GridView)findViewById(R.id.models_listname);
        privateButton=(RadioButton)findViewById(R.id.persiontailor);
        publicButton=(RadioButton)findViewById(R.id. persionall);
        apply=(TextView)findViewById(R.id.application_model);
        // Opens the list of this user's submitted templates.
        findViewById(R.id.model_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PersonalTailor.this,Modeltailoerlist.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalTailor.this.finish();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button maps to "2" and the second to "1". If neither is checked,
                // templateType keeps its earlier value.
                if (privateButton.isChecked()){
                    templateType="2";
                }else if (publicButton.isChecked()){
                    templateType="1";
                }
                // The adapter's state map is keyed by grid position, and a position counts as
                // selected whenever it has an entry, whatever its Boolean value.
                HashMap<Integer,Boolean>idState=persiontailoradpater.state;
                int count=0;
                // The first pass only counts selections, so the id array can be sized exactly.
                for (int j=0;j<persiontailoradpater.getCount();j++){
                    if (idState.get(j)!=null){
                        // Logs the comment of each selected form, using the same position lookup
                        // as the id pass.
                        System.out.println("选中的///"+persiontailoermodel.getForm().get(j).getComment());
                        count++;
                    }
                }
                String[] id=new String[count];
                int index=0;
                // The second pass fills the ids in grid order. For example, if cells 0 and 3 are
                // selected, count is 2 and id holds the fields of forms 0 and 3.
                for (int i=0;i<persiontailoradpater.getCount();i++){
                    if (idState.get(i)!=null){
                        id[index]=persiontailoermodel.getForm().get(i).getField();
                        index++;
                    }
                }
                ArrayList<String>ids=new ArrayList<>();
                final Gson gson=new Gson();
                System.out.println("idididididdididi////////////"+gson.toJson(id)+"//////"+templateType);
                // With nothing selected, id is an empty array that serializes to "[]", so no
                // request is sent.
                if (gson.toJson(id).equals("[]")){
                    Toast.makeText(PersonalTailor.this,"模板字段不能为空！",Toast.LENGTH_SHORT).show();
                }else {
                    // the name field has to be among the selected fields
                    if (id[0].equals("et_name")) {
                        String url = "https://app.tailorshop.example/Home/main/modelinsert";
                        // A new queue is built for each submit, as for the field fetch.
                        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println("////////////////模板提交" + Publicunicode.decodeUnicode(response));
                                Gson gson = new Gson();
                                // The reply holds status and info; any status other than "success"
                                // shows info as a toast.
                                final Tailoererromodel tailoererromodel = gson.fromJson(Publicunicode.decodeUnicode(response), Tailoererromodel.class);
                                if (tailoererromodel.getStatus().equals("success")) {
                                    name.setText("");
                                    introduce.setText("");
                                    // Rebuilding the list and adapter from the cached forms resets
                                    // the grid without another model_title request; the old
                                    // adapter keeps the old list.
                                    arrayList=new ArrayList<>();
                                    for (int i = 0; i < persiontailoermodel.getForm().size(); i++) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("name", persiontailoermodel.getForm().get(i).getComment());
                                        hashMap.put("id", persiontailoermodel.getForm().get(i).getField());
                                        arrayList.add(hashMap);
                                    }
                                    persiontailoradpater=new Persiontailoradpater(PersonalTailor.this,arrayList);
                                    gridView.setAdapter(persiontailoradpater);
                                    // The confirmation uses the inflated aestextview layout, and
                                    // the aes_shure view's click listener set below closes the
                                    // dialog.
                                    View view=View.inflate(PersonalTailor.this,R.layout.aestextview,null);
                                    TextView message=(TextView)view.findViewById(R.id.aes_name);
                                    TextView shure=(TextView)view.findViewById(R.id.aes_shure);
                                    message.setText("申请提交成功，我们将在1~3个工作日内完成审核！");
                                    AlertDialog.Builder builder=new AlertDialog.Builder(PersonalTailor.this);
                                    builder.setView(view);
                                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    // The dialog is kept in a final local so the shure listener
                                    // can dismiss it.
                                    final AlertDialog dialog = builder.create();
                                    dialog.show();
                                    shure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    Toast.makeText(PersonalTailor.this, tailoererromodel.getInfo(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network or HTTP failure of the submit only shows a toast; the
                                // inputs and selection stay as they were.
                                Toast.makeText(PersonalTailor.this, "提交数据失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // The params send ec_name and shuoming from the text fields,
                                // ec_status from templateType, ec_userid from preferences, and
                                // ne_name as the JSON of the selected ids, for example ["et_name"]
                                // when only the name cell is picked.
                                Map<String, String> map = new HashMap<>();
                                map.put("ec_name", name.getText().toString());
                                map.put("ec_status", templateType);
                                map.put("shuoming", introduce.getText().toString());
                                map.put("ec_userid", user_id);
                                map.put("ne_name", gson.toJson(id));
                                return map;
                            }
                        };
                        requestQueue.add(request);
                    }else {
                        Toast.makeText(PersonalTailor.this,"名称字段为必选字段",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
