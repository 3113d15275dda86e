/*
 * Binds each customer event, a map of strings, to an expandable list row and wires the row's
 * actions to backend POST requests sent through Volley. Each action posts the row's user_id with
 * the event id read back from the row's TextView; when the server accepts a finish, delete or
 * cancel, the event is also deleted from the local contente_table and either removed from the list
 * or the screen is replaced by a new Kehufragment. The delay flow goes to WaitClickListener, whose
 * helpers read this adapter's context, requestQueue, date_time and reasons fields.
 */
package Adpater;

import Fragment.Kehufragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.call.Callpeople;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.derlog.SelfDialog;
import com.example.utx.map.daohang.all.MapallshowACtivity;
import com.example.utx.map.daohang.all.Mapshowactivity;
import com.example.utx.map.daohang.utl.LocationModeSourceActivity;
import com.example.utx.other.Other;
import com.example.utx.usermodel.Callpeoplemodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//客户列表数据适配器
public class Kuadpater extends BaseAdapter {
	/**
	 * Must be the hosting MainActivity: the popups cast it to Activity for the window manager, and
	 * the cancel handlers cast it to MainActivity to swap fragments.
	 */
	Context context;
	/**
	 * Progress dialog shown while a cancel request runs; each new attempt replaces it, and the
	 * response or error handler dismisses it.
	 */
	private Dialog loadingDialog;
	TextView datatime;
	/**
	 * Value DelayRequest sends as yt_time, read from this field at the moment Volley builds the
	 * request body.
	 */
	String date_time;
	/**
	 * Only the delay flow uses it; every other handler in this adapter builds its own new queue on
	 * each click.
	 */
	RequestQueue requestQueue;// 请求队列，首次请求时创建，之后重用
	private int h, mouth, d, yearss, hours, hs;
	int days, m, mins;
	/**
	 * One popup shared by the long-press menu and the travel menu; opening either replaces the
	 * reference, and the touch handlers set it to null after dismissing.
	 */
	private PopupWindow popupWindow;
	NumberPicker numberPicker, numberPicker2, dayNumberPicker;
	/**
	 * Date at construction time; android_month follows Calendar.MONTH, so January is 0.
	 */
	private int android_year, android_month, android_day;

	/**
	 * Backing list shared with the caller; rows index into it by position, and a successful finish
	 * or delete removes entries from it.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private ListView listView;
	/**
	 * Shared by all rows; the row toggle recomputes it from the panel's current visibility before
	 * use, so a value left by another row has no effect.
	 */
	private boolean flag = true;
	/**
	 * Built anew each time the give-up dialog opens and rebuilt after a custom reason is inserted;
	 * SpinnerItemSelectedListener reads the reasons list through the adapter.
	 */
	ArrayAdapter<String> reasonAdapter;
	List<String> reasons;

	/**
	 * Keeps a reference to the caller's list, not a copy, so removals made by row handlers also
	 * change the caller's list.
	 */
	public Kuadpater(Context context,
			ArrayList<HashMap<String, String>> arrayList, ListView kehu_listview) {

		this.context = context;
		this.arrayList = arrayList;
		listView = kehu_listview;
		Calendar c = Calendar.getInstance();
		android_year = c.get(Calendar.YEAR);
		android_month = c.get(Calendar.MONTH);
		android_day = c.get(Calendar.DAY_OF_MONTH);

	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	/**
	 * Returns the row's map itself, so a caller that modifies it changes the adapter's data.
	 */
	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * Ids are positions, so they shift when an entry is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Called for each visible row; a recycled convertView still has its old listeners and
	 * visibility, so every listener and visibility below is set again on each bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kehu_other, null);
		}
		// Row data for this position; keys read below are et_id, text, time, user_id, et_hardid,
		// end_lat and end_lng.
		final HashMap<String, String> map = arrayList.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.kehu_time);// 采集事件时间
		TextView eventText = (TextView) convertView
				.findViewById(R.id.kehumaintext);// 采集事件
		TextView timeText = (TextView) convertView
				.findViewById(R.id.kehumaintext_time);// 时间细节
		TextView end_lat = (TextView) convertView.findViewById(R.id.kh_lat);
		TextView end_lng = (TextView) convertView.findViewById(R.id.kh_lng);
		TextView text_flish = (TextView) convertView
				.findViewById(R.id.text_flish2);
		TextView et_hardid = (TextView) convertView
				.findViewById(R.id.kh_haedid); // 硬件id

		TextView callButton = (TextView) convertView
				.findViewById(R.id.kehucalltext);
		final TextView goButton = (TextView) convertView
				.findViewById(R.id.kehugotext);
		TextView waitButton = (TextView) convertView
				.findViewById(R.id.kehuwaietext);
		TextView giveupButton = (TextView) convertView
				.findViewById(R.id.kehugiveuptext);
		TextView mapButton = (TextView) convertView
				.findViewById(R.id.kehumaptext); // 查看地图按钮
		final TextView id = (TextView) convertView.findViewById(R.id.kehu_id);
		LinearLayout showlinner = (LinearLayout) convertView
				.findViewById(R.id.kehu_showlinner);
		// Expandable action panel; its visibility is reset on every bind because a recycled view
		// may still show another row's state.
		final LinearLayout linearLayout = (LinearLayout) convertView
				.findViewById(R.id.kehu_linner);
		// 默认展开第一条数据
		if (position == 0) {
			linearLayout.setVisibility(View.VISIBLE);
		} else {
			linearLayout.setVisibility(View.GONE);
		}

		// The call, map, wait and give-up buttons are set GONE on every bind, though listeners for
		// each are attached below.
		callButton.setVisibility(View.GONE);
		mapButton.setVisibility(View.GONE);

		final String s = map.get("time");
		String s1 = map.get("frequency");

		// The event id lives in this TextView; handlers read it back at click or send time rather
		// than from the map.
		id.setText(map.get("et_id"));

		waitButton.setVisibility(View.GONE);
		giveupButton.setVisibility(View.GONE);
		eventText.setText(map.get("text"));

		textView.setText(map.get("time"));
		// Captured once per bind and used by every request below.
		final String user_id = map.get("user_id");

		et_hardid.setText(map.get("et_hardid"));
		// Each map needs a non-null end_lat; an empty one means no destination, so the go button
		// is hidden.
		if (map.get("end_lat").equals("")) {
			goButton.setVisibility(View.GONE);
			mapButton.setVisibility(View.GONE);
		} else {
			goButton.setVisibility(View.VISIBLE);
		}
		// Coordinates are kept in the row's TextViews and read back as strings when a route option
		// opens LocationModeSourceActivity.
		end_lat.setText(map.get("end_lat")); // end_lat
		end_lng.setText(map.get("end_lng"));
		System.out.println(map.get("end_lat")
				+ "...................................................."
				+ map.get("end_lng"));

		// 打开和关闭二级界面设置
		showlinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Worked case: a VISIBLE panel sets flag false, the else branch hides it and flag
				// ends true; a GONE panel gives the opposite, so each tap flips the panel.
				if (linearLayout.getVisibility() == View.VISIBLE) {
					flag = false;
				} else if (linearLayout.getVisibility() == View.GONE) {
					flag = true;
				}
				if (flag == true) {
					linearLayout.setVisibility(View.VISIBLE);
					flag = false;
				} else {
					linearLayout.setVisibility(View.GONE);
					flag = true;
				}

			}
		});
		// 长按二级 删除或更改事件 界面
		showlinner.setOnLongClickListener(new View.OnLongClickListener() {

			// Opens a full-screen popup with delete and edit actions; returning true consumes the
			// long press so the panel toggle does not also fire.
			@Override
			public boolean onLongClick(View v) {

				View popupWindow_view = LayoutInflater.from(context).inflate(
						R.layout.activity_popupwindow_down, null, false);
				TextView delet = (TextView) popupWindow_view
						.findViewById(R.id.context_delet);

				TextView change = (TextView) popupWindow_view
						.findViewById(R.id.context_change);

				delet.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Connectivity is checked first; offline, the popup stays open and only a
						// toast appears.
						if (Networks.isNetworkAvailable(context)) {
							popupWindow.dismiss();
							String url = "http://app.backend.example/index.php/Home/Main/event_delete";
							RequestQueue requestQueue = Volley
									.newRequestQueue(context
											.getApplicationContext());
							StringRequest stringRequest = new StringRequest(
									Request.Method.POST, url,
									new Response.Listener<String>() {

										@Override
										public void onResponse(String arg0) {
											System.out.println(Publicunicode
													.decodeUnicode(arg0));
											// Success needs the decoded body to be 1 wrapped in
											// double quotes, a JSON string, whereas the finish and
											// cancel handlers compare against a bare 1.
											if (Publicunicode.decodeUnicode(
													arg0).equals("\"1\"")) {

												// Removes by the position captured at bind time;
												// notifyDataSetChanged then rebinds the rows, so
												// later entries shift up one index.
												arrayList.remove(position);
												notifyDataSetChanged();

												// Also deletes the local row with the same et_id so
												// the local table matches the server.
												SQLiteHelper dbHelper = new SQLiteHelper(
														context);
												SQLiteDatabase db = dbHelper
														.getReadableDatabase();
												db.delete(
														"contente_table",
														"et_id=?",
														new String[] { id
																.getText()
																.toString() });
												db.close();
												Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														context,
														"删除失败,你不能删除该事件",
														Toast.LENGTH_SHORT).show();
											}

										}
									}, new Response.ErrorListener() {

										// A network failure only shows a toast; the list and the
										// local table stay unchanged.
										@Override
										public void onErrorResponse(
												VolleyError error) {

											Toast.makeText(context,
													"提交数据失败，请检查网络", Toast.LENGTH_SHORT).show();

										}
									}) {

								// Same two fields as the finish request: the bound user_id and the
								// event id read from the row when the body is built.
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									map.put("et_id", id.getText().toString());
									map.put("user_id", user_id);
									return map;
								}

							};
							requestQueue.add(stringRequest);
						} else {
							Toast.makeText(context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

				change.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						Intent intent = new Intent(context, Other.class);
						// Extras are user_id and id; the latter carries this row's event id, read
						// at tap time.
						intent.putExtra("user_id", user_id);
						intent.putExtra("id", id.getText().toString());
						context.startActivity(intent);

					}
				});

				// 获取屏幕宽高
				WindowManager wm = ((Activity)context).getWindowManager();

				int width = wm.getDefaultDisplay().getWidth() / 3 * 2;
				int height = (wm.getDefaultDisplay().getHeight()) / 5 ;

				// 创建PopupWindow
				popupWindow = new PopupWindow(popupWindow_view,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

				// 设置PopupWindow显示在中间
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				// 初始化点击窗口外围取消
				popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Guards against a popup already dismissed and nulled by an earlier touch;
						// returning false leaves the event unconsumed.
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}

				});

				return true;
			}
		});

		/**
		 * 紧急 采集事件呼叫功能
		 */
		callButton.setOnClickListener(new View.OnClickListener() {

			// Asks the server for the event's contacts: exactly one contact is dialled at once
			// with ACTION_CALL, which needs the CALL_PHONE permission; zero or several open
			// Callpeople instead.
			@Override
			public void onClick(View v) {
				String url = "http://app.backend.example/index.php/Home/Main/callevent";
				RequestQueue requestQueue = Volley
						.newRequestQueue(context.getApplicationContext());
				StringRequest stringRequest = new StringRequest(
						Request.Method.POST, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"
										+ Publicunicode.decodeUnicode(arg0));
								Gson gson = new Gson();
								// The decoded body must be a JSON array of Callpeoplemodel.
								List<Callpeoplemodel> mlist = gson.fromJson(
										Publicunicode.decodeUnicode(arg0),
										new TypeToken<List<Callpeoplemodel>>() {
										}.getType());
								if (mlist.size() == 1) {

									// 直接拨打
									Intent dialIntent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:"
															+ mlist.get(0)
																	.getUser_phone()));
									context.startActivity(dialIntent);
								} else {// 跳转页面
									Intent intent = new Intent(context,
											Callpeople.class);
									intent.putExtra("userid", user_id);
									// The event id goes out under the extra key rt_id, and the
									// user id under userid rather than user_id.
									intent.putExtra("rt_id", id.getText()
											.toString());
									System.out
											.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"
													+ id.getText().toString());
									context.startActivity(intent);
								}

							}
						}, new Response.ErrorListener() {

							// Lookup failures are only printed; nothing is shown to the user.
							@Override
							public void onErrorResponse(VolleyError arg0) {
								System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
										+ arg0);

							}
						}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("user_id", user_id);
						map.put("et_id", id.getText().toString());
						return map;
					}

				};
				requestQueue.add(stringRequest);
			}
		});

		// 实现按钮点击事件
		// 事件完成
		text_flish.setOnClickListener(new View.OnClickListener() {
			// Kept in a field so the button callbacks and the response handlers dismiss the same
			// dialog.
			SelfDialog selfDialog;

			@Override
			public void onClick(View v) {
				selfDialog = new SelfDialog(context);
				selfDialog.setTitle("你确定这个提醒完成吗？");
				selfDialog.setMessage("点击是，完成这个提醒，以后不再提醒。");
				// The yes-handler slot carries the label 否 (no) and only closes the dialog; the
				// no-handler slot, labelled 是 (yes), sends the finish request.
				selfDialog.setYesOnclickListener("否", new SelfDialog.onYesOnclickListener() {

					@Override
					public void onYesClick() {
						selfDialog.dismiss();
					}
				});
				selfDialog.setNoOnclickListener("是", new SelfDialog.onNoOnclickListener() {

					@Override
					public void onNoClick() {

						String url = "http://app.backend.example/index.php/Home/main/over";
						RequestQueue requestQueue = Volley
								.newRequestQueue(context
										.getApplicationContext());
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, url,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										System.out.println(Publicunicode
												.decodeUnicode(arg0));
										// Dismissed before the reply is inspected, so the dialog
										// closes whatever the server says.
										selfDialog.dismiss();
										// Decoded reply 1 finishes the event: the local row is
										// deleted and the list entry removed; 2 reports a
										// check-in; anything else is shown as already checked in.
										if (Publicunicode.decodeUnicode(arg0)
												.equals("1")) {
											// The local row is deleted by the event id still shown
											// in this row, before the list entry at the bound
											// position is removed.
											SQLiteHelper dbHelper = new SQLiteHelper(
													context);
											SQLiteDatabase db = dbHelper
													.getReadableDatabase();
											db.delete(
													"contente_table",
													"et_id=?",
													new String[] { id.getText()
															.toString() });
											db.close();

											arrayList.remove(position);
											notifyDataSetChanged();

											Toast.makeText(context, "事件已完成！", Toast.LENGTH_LONG)
													.show();
										} else if (Publicunicode.decodeUnicode(
												arg0).equals("2")) {
											Toast.makeText(context, "签到成功！", Toast.LENGTH_LONG)
													.show();
										} else {
											Toast.makeText(context, "该事件你已签到！", Toast.LENGTH_LONG)
													.show();
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										// On network failure the dialog closes and a toast asks to
										// check the network; nothing local changes.
										selfDialog.dismiss();
										Toast.makeText(context, "提交数据失败，请检查网络",
												Toast.LENGTH_SHORT).show();
									}
								}) {

							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("et_id", id.getText().toString());
								map.put("user_id", user_id);
								return map;
							}

						};
						requestQueue.add(stringRequest);
					}
				});
				selfDialog.show();
			}
		});

		// 前往
		goButton.setOnClickListener(new View.OnClickListener() {
			// Opens a full-screen popup with four travel choices; each posts the same departure
			// request, and the three route choices open navigation when the server replies.
			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(context).inflate(
						R.layout.gomap_popwindor, null);
				// 获取屏幕宽高
				WindowManager wm = ((Activity)context).getWindowManager();
				int width = wm.getDefaultDisplay().getWidth() / 3 * 2;
				int height = (wm.getDefaultDisplay().getHeight()) / 5 * 4 ;
				popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				LinearLayout goTextView = (LinearLayout) contentView
						.findViewById(R.id.gomap_textview);// 出发：
				LinearLayout driver_text = (LinearLayout) contentView
						.findViewById(R.id.driver_textview);// 驾车：
				LinearLayout bus_text = (LinearLayout) contentView
						.findViewById(R.id.bus_textview);// 公交：
				LinearLayout walk_text = (LinearLayout) contentView
						.findViewById(R.id.walk_textview);// 行走：
				contentView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}

				});

				// goTextView是出发事件：
				goTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = "http://app.backend.example/index.php/Home/Main/chufa";
						RequestQueue requestQueue = Volley
								.newRequestQueue(context
										.getApplicationContext());
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, url,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										System.out
												.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件"
														+ Publicunicode
																.decodeUnicode(arg0));
										// 1 means departed and 2 means already in progress; other
										// replies show nothing.
										if (Publicunicode.decodeUnicode(arg0)
												.equals("1")) {
											Toast.makeText(context, "你已出发", Toast.LENGTH_SHORT)
													.show();

										} else if (Publicunicode
												.decodeUnicode(arg0).equals("2")) {
											Toast.makeText(context, "事件正在进行中", Toast.LENGTH_SHORT)
													.show();
										}

									}
								}, new Response.ErrorListener() {

									// Failures of the departure request are only printed; the
									// popup is already gone and the user sees nothing.
									@Override
									public void onErrorResponse(VolleyError arg0) {
										System.out
												.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
														+ arg0);

									}
								}) {

							// Same body for all four options: user_id and the event id read when
							// the request is built.
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", user_id);
								map.put("et_id", id.getText().toString());
								return map;
							}

						};
						requestQueue.add(stringRequest);
						// Dismissed right after queuing; the request carries on and its callbacks
						// still run with the popup gone.
						popupWindow.dismiss();
					}
				});
				// driver_text是驾车事件：
				driver_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = "http://app.backend.example/index.php/Home/Main/chufa";
						RequestQueue requestQueue = Volley
								.newRequestQueue(context
										.getApplicationContext());
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, url,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										System.out
												.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件"
														+ Publicunicode
																.decodeUnicode(arg0));

										// Navigation opens on any successful reply, without
										// checking its content.
										Intent intent = new Intent(context,
												LocationModeSourceActivity.class);
										// The driving option sends tag 11, the bus option 22 and
										// walking 33; LocationModeSourceActivity gets the tag
										// together with the coordinates, user id and event id.
										intent.putExtra("tag", "11");
										intent.putExtra("end_lat", end_lat
												.getText().toString());
										intent.putExtra("end_lng", end_lng
												.getText().toString());
										intent.putExtra("user_id", user_id);
										intent.putExtra("et_id", id.getText()
												.toString());
										System.out.println(end_lat.getText()
												.toString()
												+ "传入的参数"
												+ end_lng.getText().toString());
										context.startActivity(intent);

									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										System.out
												.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
														+ arg0);

									}
								}) {

							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", user_id);
								map.put("et_id", id.getText().toString());
								return map;
							}

						};
						requestQueue.add(stringRequest);
						popupWindow.dismiss();
					}
				});

				// bus_text是公交线路：
				bus_text.setOnClickListener(new View.OnClickListener() {

					// Mirrors the driving handler; only the tag passed to navigation differs.
					@Override
					public void onClick(View v) {
						String url = "http://app.backend.example/index.php/Home/Main/chufa";
						RequestQueue requestQueue = Volley
								.newRequestQueue(context
										.getApplicationContext());
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, url,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										System.out
												.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件"
														+ Publicunicode
																.decodeUnicode(arg0));
										Intent intent = new Intent(context,
												LocationModeSourceActivity.class);
										intent.putExtra("tag", "22");
										intent.putExtra("end_lat", end_lat
												.getText().toString());
										intent.putExtra("end_lng", end_lng
												.getText().toString());
										intent.putExtra("user_id", user_id);
										intent.putExtra("et_id", id.getText()
												.toString());
										System.out.println(end_lat.getText()
												.toString()
												+ "传入的参数"
												+ end_lng.getText().toString());
										context.startActivity(intent);

									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										System.out
												.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
														+ arg0);

									}
								}) {

							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", user_id);
								map.put("et_id", id.getText().toString());
								return map;
							}

						};
						requestQueue.add(stringRequest);
						popupWindow.dismiss();
					}
				});
				// walk_text是步行线路：
				walk_text.setOnClickListener(new View.OnClickListener() {

					// Mirrors the driving handler with tag 33.
					@Override
					public void onClick(View v) {
						String url = "http://app.backend.example/index.php/Home/Main/chufa";
						RequestQueue requestQueue = Volley
								.newRequestQueue(context
										.getApplicationContext());
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, url,
								new Response.Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										System.out
												.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件"
														+ Publicunicode
																.decodeUnicode(arg0));
										Intent intent = new Intent(context,
												LocationModeSourceActivity.class);
										intent.putExtra("tag", "33");
										intent.putExtra("end_lat", end_lat
												.getText().toString());
										intent.putExtra("end_lng", end_lng
												.getText().toString());
										intent.putExtra("user_id", user_id);
										intent.putExtra("et_id", id.getText()
												.toString());
										System.out.println(end_lat.getText()
												.toString()
												+ "传入的参数"
												+ end_lng.getText().toString());
										context.startActivity(intent);

									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										System.out
												.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
														+ arg0);

									}
								}) {

							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<String, String>();
								map.put("user_id", user_id);
								map.put("et_id", id.getText().toString());
								return map;
							}

						};
						requestQueue.add(stringRequest);
						popupWindow.dismiss();
					}
				});

				popupWindow.setAnimationStyle(R.style.AppBaseTheme);
				contentView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});

			}
		});
		// 稍后
		waitButton.setOnClickListener(new WaitClickListener(this, textView,
				user_id, id));
		// 放弃
		giveupButton.setOnClickListener(new View.OnClickListener() {

			// Builds a fresh dialog and reason list on every tap, so custom reasons added earlier
			// are not kept.
			@Override
			public void onClick(View v) {

				// The give_up layout provides the reason spinner and the yes and no views wired
				// below.
				View giveUpView = View.inflate(context, R.layout.give_up, null);
				// Final so the nested dialog handlers can move its selection.
				final Spinner spinner = (Spinner) giveUpView
						.findViewById(R.id.spinner2);
				TextView no = (TextView) giveUpView.findViewById(R.id.giveup_no);
				TextView yes = (TextView) giveUpView.findViewById(R.id.giveup_yes);
				// The last entry must stay the custom-input item, because the selection handler
				// treats the last index as a request to type a reason.
				reasons = new ArrayList<String>();
				reasons.add("堵车");
				reasons.add("延迟");
				reasons.add("家里有事");
				reasons.add("[自定义...]");

				// spinner_item styles the closed spinner and dropdown_stytle each row of the open
				// list.
				reasonAdapter = new ArrayAdapter<String>(context,
						R.layout.spinner_item, reasons);
				reasonAdapter
						.setDropDownViewResource(R.layout.dropdown_stytle);
				spinner.setAdapter(reasonAdapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Only the last entry opens the input dialog; with the four default
						// reasons that is position 3.
						if (position == reasons.size() - 1) {
							final EditText reasonInput = new EditText(context);
							reasonInput.setTextColor(Color
									.parseColor("#454545"));
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context, R.style.AlertDialog);
							// Not cancelable, so the user must pick OK or Cancel, and each path
							// leaves the spinner on a real reason.
							builder.setTitle("请输入原因：")
									.setCancelable(false)
									.setView(reasonInput)
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int which) {

													// Selecting 0 fires onItemSelected again, but index
													// 0 is not last, so no new dialog opens.
													spinner.setSelection(0,
															true);
													Toast.makeText(context,
															"请重新选择原因！", Toast.LENGTH_SHORT).show();
												}
											});
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											String reason = reasonInput
													.getText().toString();
											// Empty input puts the spinner back on index 0 instead
											// of adding a blank reason.
											if (reason.length() == 0) {
												spinner.setSelection(0, true);
												Toast.makeText(context,
														"请重新选择原因！", Toast.LENGTH_SHORT).show();
											}
											if (reason.length() > 0) {
												// Worked case: default list of four, user types X; X
												// goes in at index 3, the custom item moves to 4,
												// and selecting size minus 2 = 3 picks X.
												reasons.add(
														reasons.size() - 1,
														reason);

												// A new adapter over the same reasons list makes the
												// spinner show the inserted entry.
												reasonAdapter = new ArrayAdapter<String>(
														context,
														R.layout.spinner_item,
														reasons);
												reasonAdapter
														.setDropDownViewResource(R.layout.dropdown_stytle);
												spinner.setAdapter(reasonAdapter);
												spinner.setSelection(reasons
														.size() - 2, true);

											}
										}
									});

							// Shown while the spinner still rests on the custom entry; the
							// dialog's buttons then move the selection.
							builder.show();

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				AlertDialog.Builder builder = new AlertDialog.Builder(context,
						R.style.AlertDialog);
				builder.setView(giveUpView);
				builder.setPositiveButton("",
						new DialogInterface.OnClickListener() {
							private String name;

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								name = spinner.getSelectedItem().toString();

								if (Networks.isNetworkAvailable(context)) {
									loadingDialog = CustomProgressDialog
											.createLoadingDialog(context,
													"正在加载中......");
									loadingDialog.setCancelable(true);
									loadingDialog.show();
									String url = "http://app.backend.example/index.php/Home/Main/qxevent";
									RequestQueue requestQueue = Volley
											.newRequestQueue(context
													.getApplicationContext());
									StringRequest stringRequest = new StringRequest(
											Request.Method.POST, url,
											new Response.Listener<String>() {

												@Override
												public void onResponse(
														String arg0) {
													loadingDialog.dismiss();
													System.out
															.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX取消事件"
																	+ Publicunicode
																			.decodeUnicode(arg0));
													if (Publicunicode
															.decodeUnicode(arg0)
															.equals("1")) {
														SQLiteHelper dbHelper = new SQLiteHelper(
																context);
														SQLiteDatabase db = dbHelper
																.getReadableDatabase();
														db.delete(
																"contente_table",
																"et_id=?",
																new String[] { id
																		.getText()
																		.toString() });
														db.close();
														Toast.makeText(context, "取消成功！",
																Toast.LENGTH_SHORT).show();
														MainActivity activity = (MainActivity) context;
														activity.ChengeFragment(new Kehufragment());
													}

												}
											},
											new Response.ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError arg0) {
													loadingDialog.dismiss();
													System.out
															.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
																	+ arg0);

												}
											}) {

										@Override
										protected Map<String, String> getParams() {
											Map<String, String> map = new HashMap<String, String>();
											map.put("user_id", user_id);
											map.put("et_id", id.getText()
													.toString());
											map.put("content", name);
											return map;
										}

									};
									requestQueue.add(stringRequest);
								} else {
									Toast.makeText(context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT)
											.show();
								}
								System.out.println("<<<<<<<<>>>>>>>>>>>>"
										+ name);

							}
						});
				builder.setNegativeButton("", null);
				// Final so the yes and no views' handlers can dismiss it.
				final AlertDialog dialog = builder.create();
				dialog.show();
				// Sends the selected reason as content to the cancel endpoint behind a loading
				// dialog; offline, the give-up dialog closes with a toast and nothing is sent.
				yes.setOnClickListener(new View.OnClickListener() {
					private String name;

					@Override
					public void onClick(View v) {
						// Read at tap time into a field because getParams runs later, when Volley
						// builds the request body.
						name = spinner.getSelectedItem().toString();

						if (Networks.isNetworkAvailable(context)) {
							loadingDialog = CustomProgressDialog.createLoadingDialog(
									context, "正在加载中......");
							loadingDialog.setCancelable(true);
							// Cancelable: backing out hides the loading dialog, but the request
							// still runs and its callbacks dismiss both dialogs.
							loadingDialog.show();
							String url = "http://app.backend.example/index.php/Home/Main/qxevent";
							RequestQueue requestQueue = Volley
									.newRequestQueue(context
											.getApplicationContext());
							StringRequest stringRequest = new StringRequest(
									Request.Method.POST, url,
									new Response.Listener<String>() {

										@Override
										public void onResponse(String arg0) {
											// Both dialogs close on any reply; only the decoded
											// body 1 deletes the local row and shows the new
											// Kehufragment, other bodies leave the event as it was
											// with no message.
											loadingDialog.dismiss();
											dialog.dismiss();
											System.out
													.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX取消事件"
															+ Publicunicode
																	.decodeUnicode(arg0));
											if (Publicunicode
													.decodeUnicode(arg0)
													.equals("1")) {
												SQLiteHelper dbHelper = new SQLiteHelper(
														context);
												SQLiteDatabase db = dbHelper
														.getReadableDatabase();
												db.delete(
														"contente_table",
														"et_id=?",
														new String[] { id
																.getText()
																.toString() });
												db.close();
												Toast.makeText(context, "取消成功！", Toast.LENGTH_SHORT)
														.show();

												// No entry is removed from arrayList here; the new
												// Kehufragment replaces the screen instead.
												MainActivity activity = (MainActivity) context;
												activity.ChengeFragment(new Kehufragment());
											}

										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											// Errors close both dialogs and are only printed, with
											// no toast.
											loadingDialog.dismiss();
											dialog.dismiss();
											System.out
													.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
															+ arg0);

										}
									}) {

								// content carries the reason text, either a default entry or a
								// custom one the user typed.
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									map.put("user_id", user_id);
									map.put("et_id", id.getText().toString());
									map.put("content", name);
									return map;
								}

							};
							requestQueue.add(stringRequest);
						} else {
							dialog.dismiss();
							Toast.makeText(context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
						}

					}
				});
				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
		});
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果硬件id为空 按事件id跳转地图
				if (et_hardid.getText().toString().equals("")) {
					
					Intent intent2 = new Intent(context,
							MapallshowACtivity.class);
					intent2.putExtra("et_id", id.getText().toString());
					context.startActivity(intent2);

				} else {// 否则按硬件id跳转地图

					Intent intent2 = new Intent(context, Mapshowactivity.class);
					intent2.putExtra("et_hardid", et_hardid.getText()
							.toString());
					context.startActivity(intent2);
				}
			}

		});
		return convertView;
	}
}
