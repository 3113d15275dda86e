/*
 * Shows one template's details passed in by the starting Intent and lets the user resubmit it
 * after a failed review. onCreate reads the extras, intut binds and fills the views, and dorequest
 * fetches all template fields and then the fields this template uses. It merges them into grid
 * rows marked "1" (used) or "0". The modify button maps selected grid positions back to form field
 * names and posts them with the edited name and description. persiontailoermodel, set by the first
 * response, is read by the modify handler.
 */
package com.example.utx.PersonalTailor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.example.utx.iconfont.IconView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Modeltailoerfilldetails extends Activity {
	private GridView gridView;
	/**
	 * Replaced by a new adapter after the second response, so the modify handler reads the
	 * selection state of whichever adapter is current.
	 */
	Persiontailoradpater persiontailoradpater;
	/**
	 * Set from the first response; its form list order gives the meaning of each grid position.
	 */
	Persiontailoermodel persiontailoermodel;
	/**
	 * Grid rows, one map per form field with keys name, id and get; the same list object is handed
	 * to the adapter created in onCreate.
	 */
	private ArrayList<HashMap<String ,String>> arrayList;
	private IconView iconView ;
	private EditText name , instruction;
	private String templateName,templateInstruction,templateType,reviewResult,reviewReason,ec_id,user_id;
	private TextView type,result,reason,modifyLabel;

	private LinearLayout layout,modify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tailoerfilldetails);
		Intent intent =getIntent();
		   // Every extra is read before intut runs, since intut writes templateType, reviewResult
		   // and the texts into the views.
		   templateName=intent.getStringExtra("name");
		   templateInstruction=intent.getStringExtra("sm");
		   templateType=intent.getStringExtra("type");
		   reviewResult=intent.getStringExtra("jg");
		   reviewReason=intent.getStringExtra("yy");
		   ec_id=intent.getStringExtra("ec_id");
		   user_id=intent.getStringExtra("user_id");
		arrayList=new ArrayList<HashMap<String,String>>();
		persiontailoradpater=new Persiontailoradpater(Modeltailoerfilldetails.this, arrayList);
		System.out.println("详细数组、、、、、、、、、"+intent.getStringExtra("ec_id"));
// intut comes before dorequest because the response handler sets the adapter on gridView, which
// intut assigns.
intut();
		dorequest();
	}
	private void dorequest() {
		
		String url  = "http://api.example/Home/main/model_title";

		RequestQueue requestQueue = Volley.newRequestQueue(Modeltailoerfilldetails.this.getApplicationContext());
		// First request: a POST to model_title whose response is parsed as the full list of
		// template fields.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
		        url, new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
		            	System.out.println("////////////////模板字段"+Publicunicode.decodeUnicode(response));
		      Gson gson=new Gson();
		      // Each response goes through Publicunicode.decodeUnicode before Gson parses it.
		      persiontailoermodel=gson.fromJson(Publicunicode.decodeUnicode(response), Persiontailoermodel.class);
		      // The second request starts only from here, after the first succeeds, because the
		      // merge loop below needs persiontailoermodel.
		      String url  = "http://api.example/Home/Main/model_list";

				RequestQueue requestQueue = Volley.newRequestQueue(Modeltailoerfilldetails.this.getApplicationContext());
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
				        url, new Response.Listener<String>() {
				            @Override
				            public void onResponse(String response) {
				            	System.out.println("////////////////单个模板"+Publicunicode.decodeUnicode(response));
				      Gson gson=new Gson();
				      // Only the first info entry is read; its children's ne_name values are the
				      // fields this template already contains.
				      Modeltailoermodel modeltailoermodel=gson.fromJson(Publicunicode.decodeUnicode(response), Modeltailoermodel.class);
				      // Holds the comment of the last field marked "1" and is not reset between
				      // form fields.
				      String lastMarked = null;
					// Example: form fields A (et_name), B (et_time) and C (et_lat) with children
					// et_name and et_lat give A "1", which sets lastMarked to A's comment. B and C
					// then get "0", since neither is marked and both comments differ from A's.
					for (int i = 0; i < persiontailoermodel.getForm().size(); i++) {
						HashMap<String ,String> hashMap=new HashMap<String, String>();
						  for (int j = 0; j <modeltailoermodel.getInfo().get(0).getChildren().size(); j++) {
							  if (persiontailoermodel.getForm().get(i).getField().equals(modeltailoermodel.getInfo().get(0).getChildren().get(j).getNe_name())) {
								  System.out.println("////////////////aaa单个模板");

								  // et_lat and et_lng never get "1"; they fall to the "0" branch
								  // below unless lastMarked already equals their comment.
								  if (modeltailoermodel.getInfo().get(0).getChildren().get(j).getNe_name().equals("et_lat")||modeltailoermodel.getInfo().get(0).getChildren().get(j).getNe_name().equals("et_lng")) {
								  System.out.println("////////////////1111单个模板");

								}else {
								 hashMap.put("name", persiontailoermodel.getForm().get(i).getComment());
								 hashMap.put("id",  persiontailoermodel.getForm().get(i).getField());
								 hashMap.put("get", "1");
								 lastMarked = persiontailoermodel.getForm().get(i).getComment();
								 System.out.println("////////////////单个模板1111111111111111111111111"+lastMarked);
								  arrayList.add(hashMap);
								  // Stopping at the first matching child marks the field once even
								  // if the children list it twice.
								  break;
								}
								  
							}else {	
								if (lastMarked!=null) {
									lastMarked.equals(persiontailoermodel.getForm().get(i).getComment());
								}
							}
								
						}	
								
							
						// The map is already added when it was marked "1", so after a match lastMarked
						// equals this comment and the field is not added twice.
						if (lastMarked==null) {
							hashMap.put("name", persiontailoermodel.getForm().get(i).getComment());
							hashMap.put("id",  persiontailoermodel.getForm().get(i).getField());
							hashMap.put("get", "0");

							arrayList.add(hashMap);
						}else {
							if (!lastMarked.equals(persiontailoermodel.getForm().get(i).getComment())) {
						hashMap.put("name", persiontailoermodel.getForm().get(i).getComment());

							hashMap.put("id",  persiontailoermodel.getForm().get(i).getField());
							hashMap.put("get", "0");

							arrayList.add(hashMap);
						}	
							}
					}
					
					// The grid's adapter is created only after the second response; until then
					// persiontailoradpater is the empty one from onCreate.
					persiontailoradpater=new Persiontailoradpater(Modeltailoerfilldetails.this, arrayList);
					gridView.setAdapter(persiontailoradpater);
					
				            }
				 	 }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	
				        	// A failure in either request leaves the grid without this template's
				        	// rows; only a toast reports it.
				        	Toast.makeText( Modeltailoerfilldetails.this, "获取数据失败，请检查网络！", Toast.LENGTH_SHORT).show();
				        }
			 	 }) {
		        		@Override
		        		protected Map<String, String> getParams() {
		        			Map<String, String> map = new HashMap<String, String>();
		        			// The second request names the template by user_id and ec_id from the
		        			// Intent.
		        			map.put("user_id",user_id);
		        			map.put("ec_id",ec_id);
		        			return map;
		        		}

				 };
				 requestQueue.add(stringRequest);	
					
		      
		            }
		 	 }, new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	
		        	Toast.makeText( Modeltailoerfilldetails.this, "获取数据失败，请检查网络！", Toast.LENGTH_SHORT).show();
		        }
	 	 }) {
        		@Override
        		protected Map<String, String> getParams() {
        			Map<String, String> map = new HashMap<String, String>();
        			
        			return map;
        		}

		 };
		 requestQueue.add(stringRequest);	
	}
	private void intut() {
		gridView=(GridView)findViewById(R.id.modeltailoer_change);
		layout=(LinearLayout)findViewById(R.id.tailoer_linner);
		iconView=(IconView)findViewById(R.id.itemdetailsback);
		name=(EditText)findViewById(R.id.tailoerdetails_name);
		instruction=(EditText)findViewById(R.id.tailoerdetails_ms);
		type=(TextView)findViewById(R.id.tailoerdetails_type);
		result=(TextView)findViewById(R.id.tailoerdetails_jg);
		reason=(TextView)findViewById(R.id.tailoerdetails_yy);
		modify=(LinearLayout)findViewById(R.id.modeltailoer_xg);
		modifyLabel=(TextView)findViewById(R.id.modeltailoer_finish);
		name.setText(templateName);
		instruction.setText(templateInstruction);
		// A templateType of "1" is shown as a public template; any other value as a private one.
		if (templateType.equals("1")) {
			type.setText("公共模板");
		}else {
			type.setText("私人模板");
		}
		// Only reviewResult "-1" (failed review) shows the modify button and its layout; "1" and
		// every other value hide both.
		if (reviewResult.equals("-1")) {
			result.setText("审核失败");
			modify.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
		}else if (reviewResult.equals("1")) {
			result.setText("审核成功");
			modify.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}else {
			result.setText("审核中......");
			modify.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		}
		reason.setText(reviewReason);
		iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	
		modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			  
					// Two passes over the adapter state: the first counts the selected positions
					// to size the array, and the second fills it in position order. A position
					// counts as selected when its state entry is non-null, whatever its Boolean
					// value.
					int count = 0;
					HashMap<Integer, Boolean> state = persiontailoradpater.state;
					for (int i = 0; i < persiontailoradpater.getCount(); i++) {
						if (state.get(i) != null) {
							System.out.println("选中的///" + persiontailoermodel.getForm().get(i).getComment());
							count++;
						}
					}	
					final String [] id=new String[count];		
					int	index = 0;
					for (int i = 0; i < persiontailoradpater.getCount(); i++) {
						if (state.get(i) != null) {
						
							// The merge loop adds rows in form order, so grid position i is read
							// as form field i.
							id[index] = persiontailoermodel.getForm().get(i).getField();
							index++;


						}
					}	
					final Gson gson1= new Gson();	
					System.out.println("idididididdididi////////////"+gson1.toJson(id));
					// An empty selection serializes to "[]", and then nothing is sent.
					if (gson1.toJson(id).equals("[]")) {
						Toast.makeText(Modeltailoerfilldetails.this, "模板字段不能为空！", Toast.LENGTH_SHORT).show();
					}else {
						// id[0] is the selected field with the lowest position, so the update is
						// sent only when et_name is selected and no selected field comes before
						// it; otherwise a toast says the name field is required.
						if (id[0].equals("et_name")) {
							String url  = "http://api.example/Home/main/modelupdate";

							RequestQueue requestQueue = Volley.newRequestQueue(Modeltailoerfilldetails.this.getApplicationContext());
							StringRequest stringRequest = new StringRequest(Request.Method.POST,
							        url, new Response.Listener<String>() {
							            @Override
							            public void onResponse(String response) {
							            	System.out.println("////////////////模板提交"+Publicunicode.decodeUnicode(response));
							      Gson gson=new Gson();
							      Tailoererromodel tailoererromodel=gson.fromJson(Publicunicode.decodeUnicode(response), Tailoererromodel.class);
							      // On status "success" the button is relabelled as in review and
							      // disabled, so further clicks on it are ignored; any other
							      // status shows the server's info text.
							      if (tailoererromodel.getStatus().equals("success")) {
										modifyLabel.setText("审核中......");
										modifyLabel.setTextColor(Color.parseColor("#ffa500"));
										modifyLabel.setBackgroundColor(Color.parseColor("#e1e1e1"));
										modify.setEnabled(false);
									

										View view = View.inflate(Modeltailoerfilldetails.this, R.layout.aestextview, null);

										TextView message = (TextView) view.findViewById(R.id.aes_name);
										TextView shure = (TextView) view.findViewById(R.id.aes_shure);
										message.setText("申请提交成功，我们将在1~3个工作日内完成审核！");
										
										AlertDialog.Builder builder = new AlertDialog.Builder(Modeltailoerfilldetails.this);// 定义一个弹出框对象

										builder.setView(view);
							
										// The positive button has empty text and does nothing; the
										// dialog is closed through the shure view in the inflated
										// layout.
										builder.setPositiveButton("", new DialogInterface.OnClickListener() {
						

											// dialog参数不用管，系统会默认添加，which是区别按钮的（确定，否定，中立）

											@Override
											public void onClick(DialogInterface dialog, int which) {
					
											}

										});
										final AlertDialog dialog = builder.create();
										dialog.show();
										shure.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
							      }else {
									Toast.makeText(Modeltailoerfilldetails.this, tailoererromodel.getInfo(), Toast.LENGTH_SHORT).show();
								}
							      	      
							            }
							 	 }, new Response.ErrorListener() {
							        @Override
							        public void onErrorResponse(VolleyError error) {
							        	
							        	Toast.makeText(Modeltailoerfilldetails.this, "提交数据失败，请重试！", Toast.LENGTH_SHORT).show();
							        }
						 	 }) {
				        		@Override
				        		protected Map<String, String> getParams() {
				        			Map<String, String> map = new HashMap<String, String>();
				        			
				        			// Name and description are read from the EditTexts when Volley
				        			// builds the body, so edits made on this screen are sent.
				        			// ne_name carries the selected field names as a JSON array
				        			// such as ["et_name","et_time"], and ec_status sends the
				        			// Intent's template type unchanged.
				        			map.put("ec_name", name.getText().toString());
				        			map.put("ec_status",templateType);
				        			map.put("shuoming", instruction.getText().toString());
				        			map.put("ec_userid",user_id);
				        			map.put("ne_name", gson1.toJson(id));
				        			map.put("ec_id", ec_id);
				        			return map;
				        		}

						 };
						 requestQueue.add(stringRequest);
						}else {
							Toast.makeText(Modeltailoerfilldetails.this, "名称字段为必选字段", Toast.LENGTH_SHORT).show();
						}
					}
					
			 			
		       		
				}
		});
		}
}
