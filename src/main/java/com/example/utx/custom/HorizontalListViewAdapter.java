/*
 * Backs a list of category buttons, each a map with a display name under "but" and an id under
 * "butid", and lets the user rename most of them. getView fills a possibly recycled row, colours
 * the row at selectIndex as selected, and wires a rename icon that opens an input dialog. A name
 * of one to four characters is POSTed with the row's id when the network is available. A reply of
 * "1" makes the hosting MainActivity reload its data, so the context passed in must be that
 * MainActivity.
 */
package com.example.utx.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.R;
import com.example.utx.iconfont.IconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HorizontalListViewAdapter extends BaseAdapter {

    private Context context;
	private ArrayList<HashMap<String, String>> arrayList;
	private int type;
	/**
	 * Row index drawn in the highlight colour; it is public so callers can move it, and the change
	 * shows only when getView runs again for the affected rows.
	 */
	public int selectIndex;
    private ListView butlistview;


	public HorizontalListViewAdapter(Context context, ArrayList<HashMap<String, String>> arrayList, int type, ListView butlistview) {
		this.arrayList = arrayList;
		this.context = context;
		this.type = type;
        this.butlistview = butlistview;
		// The selection starts at the type value passed in, so type also decides which row is
		// highlighted first.
		this.selectIndex = type;
	}
	
	
	
	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	
	
	@Override
	public Object getItem(int position) {
		return this.arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the backing list is reordered.
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as given and a new one is inflated only when none is passed, so
        // every visible property below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.butlistview, null);
        }
        final HashMap<String, String> map = arrayList.get(position);


        final TextView nameView = (TextView) convertView.findViewById(R.id.but_other);
        final TextView idView = (TextView) convertView.findViewById(R.id.but_otherid);
        IconView icon = (IconView) convertView.findViewById(R.id.Category_imgs);
        final IconView renameIcon = (IconView) convertView.findViewById(R.id.Category_rights);
        ((Activity)context).getWindowManager();
        // Reset to visible first, because a recycled row may still have the icon hidden from an
        // earlier position.
        renameIcon.setVisibility(View.VISIBLE);
        // The first row cannot be renamed, so its rename icon is hidden.
        if (position==0) {
            renameIcon.setVisibility(View.GONE);
        }
        // Three fixed names are also excluded from renaming; map.get("but") must be non-null here
        // or equals throws.
        if (map.get("but").equals("走动")||map.get("but").equals("硬件")||map.get("but").equals("备忘")){
            renameIcon.setVisibility(View.GONE);
        }
        // The id is kept in a text view so the rename request can read it back from this row.
        idView.setText(map.get("butid"));
        nameView.setText(map.get("but"));
        System.out.println("///////////////////map.get()"+map.get("butid"));
        renameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog view is inflated on every click, so nothing typed earlier carries
                // over.
                View view = View.inflate(context,R.layout.myedittext,null);
                final EditText nameInput = (EditText) view.findViewById(R.id.title_content);
                TextView title_name = (TextView) view.findViewById(R.id.title_name);
                title_name.setText("请输入模板名称");
                nameInput.setHint("(请输入的数据小于5个字符)");
                final TextView yes=(TextView)view.findViewById(R.id.title_yes);
                final TextView no =(TextView)view.findViewById(R.id.title_no);
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                // Not cancelable, so the back key does not close it and the custom yes and no
                // views must dismiss it.
                builder.setCancelable(false).setView(view).setNegativeButton("",null);
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nameInput.getText().toString();
                        System.out.println(nameInput.getText().toString());

                        // Accepts one to four characters: an empty field, or a five-character name
                        // such as "abcde", shows a toast and sends nothing.
                        if (nameInput.length()==0){
                            Toast.makeText(context,"模板名称不能为空！",Toast.LENGTH_SHORT).show();
                        }
                        else if (nameInput.length()>4){
                            Toast.makeText(context,"模板名称不能超过四位数！",Toast.LENGTH_SHORT).show();
                        }
                         else if (Networks.isNetworkAvailable(context)) {
                            String url = "http://app.company.example/index.php/Home/relation/eventtype_up";
                            // A new Volley queue is created for each request, using the
                            // application context.
                            RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
                            StringRequest request = new StringRequest(Request.Method.POST, url,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            System.out.println(response);
                                            // Only the exact body "1" counts as success; any other
                                            // reply is printed and otherwise ignored.
                                            if (response.equals("1")) {
                                                // This cast requires the adapter's context to be a
                                                // MainActivity, and dorequests is called to reload
                                                // the data after the rename.
                                                MainActivity mainActivity = (MainActivity) context;
                                                mainActivity.dorequests();
                                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();


                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    // Volley calls getParams when the request is sent, so the id
                                    // and name are read from the views at that time.
                                    map.put("type_id", idView.getText().toString());
                                    map.put("typename", nameInput.getText().toString());
                                    return map;
                                }
                            };
                            queue.add(request);
                         }
                                else{
                                    Toast.makeText(context,"当前网络不可用，请检查网络配置！",Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                // The dialog is created and shown before the listeners are set, since both
                // listeners need it to dismiss.
                final android.app.AlertDialog dialog = builder.create();
                dialog.show();
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the dialog closes even when validation fails and the
                        // user must tap the icon again to retry.
                        dialog.dismiss();
                        nameInput.getText().toString();
                        System.out.println(nameInput.getText().toString());

                        if (nameInput.length()==0){
                            Toast.makeText(context,"模板名称不能为空！",Toast.LENGTH_SHORT).show();
                        }
                        else if (nameInput.length()>4){
                            Toast.makeText(context,"模板名称不能超过四位数！",Toast.LENGTH_SHORT).show();
                        }
                        else if (Networks.isNetworkAvailable(context)) {
                            String url = "http://app.company.example/index.php/Home/relation/eventtype_up";
                            RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
                            StringRequest request = new StringRequest(Request.Method.POST, url,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            System.out.println(response);
                                            if (response.equals("1")) {
                                                MainActivity mainActivity = (MainActivity) context;
                                                mainActivity.dorequests();
                                                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();


                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    // Any Volley failure, such as a timeout or an error status,
                                    // ends here with a retry message.
                                    Toast.makeText(context,"修改失败，请重试！",Toast.LENGTH_SHORT).show();
                                }
                            }) {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("type_id", idView.getText().toString());
                                    map.put("typename", nameInput.getText().toString());
                                    return map;
                                }
                            };
                            queue.add(request);
                        }else{
                            Toast.makeText(context,"当前网络不可用，请检查网络配置！",Toast.LENGTH_SHORT).show();
                        }

                    }





                });
                // Closes the dialog without sending anything.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });




            }
        });
        // Only the row at selectIndex gets the highlight colour on its name and icon; every other
        // row gets the muted colour, which also resets recycled rows.
        if (position == selectIndex) {
            nameView.setTextColor(Color.parseColor("#02a7a9"));

            icon.setTextColor(Color.parseColor("#02a7a9"));
            } else {
            nameView.setTextColor(Color.parseColor("#bddeeb"));

            icon.setTextColor(Color.parseColor("#bddeeb"));

        }
        // Runs on every getView call, so the list scrolls to whichever row was drawn last.
        butlistview.setSelection(position);
        return convertView;}
}
