/*
 * Shows a user's contacts in three contact-cycle groups, taken from positions 0, 1 and 2 of the
 * server list as week, month and year. It lets the user set each group's next contact time and
 * keeps one reminder alarm per group. dorequest posts user_id, maps the Gson reply onto
 * goforwalkmodel, fills labels and lists, and sets or cancels alarms for AlarmReceiver. Tapping a
 * time label opens a NumberPicker dialog whose Choseclass listener fills shared fields; confirming
 * turns them and the android_* snapshot of now into a time string that dotimes posts before
 * calling dorequest again. New contacts come back from ActivityAddFriends through onActivityResult
 * and are posted by dorequests, with inclaer resetting shared state after each dialog.
 */
package com.example.utx.dsina;

import Adpater.week.Timeintervals;
import Adpater.week.Week;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.addpeople.ActivityAddFriends;
import com.example.utx.dsina.adpater.TwoAdapter;
import com.example.utx.dsina.adpater.TwoAdapter1;
import com.example.utx.dsina.adpater.TwoAdapter2;
import com.example.utx.resver.AlarmReceiver;
import com.example.utx.usermodel.Goforwalkmodel;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own OnClickListener for the three group headers; the other listeners are
 * anonymous classes attached in linner.
 */
public class Comefrends extends Activity implements OnClickListener{
	/**
	 * The *_groupid views also serve as storage: dorequest writes each group's id into them, and
	 * the time dialogs read it back into groupid before submitting. textView is bound to the same
	 * view as week_text.
	 */
	private TextView textView,month_groupid,year_groupid,week_groupid;
	private ListView weekListView,monthListView,yearListView;
	// 各联系周期的时间
	private TextView week_time,month_time,year_time;
	/**
	 * Show each group's tp_type from the server, in list order week, month, year.
	 */
	TextView week_text,month_text,year_text;
	/**
	 * Tapping a header shows its list layout and folds the other two, as handled in onClick at the
	 * end.
	 */
	private LinearLayout weekHeader,monthHeader,yearHeader
			,weekListLayout,monthListLayout,yearListLayout;
	private ImageView imageback;
	private ImageView imageadd;
	/**
	 * Result code the add-friends screen is expected to return; onActivityResult ignores any other
	 * code. REQUEST_CODE tags the launch from the add dialog.
	 */
	protected static final int RESULT_CODE =1101;
	final int REQUEST_CODE = 1; 
	/**
	 * groupid and time are the pair posted as group_id and group_time. Volley calls getParams when
	 * it sends the request, so they must already hold the intended values when dotimes or
	 * dorequests is called and must not change until then.
	 */
	private String user_id,groupid;
	/**
	 * name holds the cycle label last chosen in the add dialog's spinner and picks the branch in
	 * onActivityResult.
	 */
	private String name,time;
	/**
	 * Raw listData extra returned by the add-friends screen, forwarded unchanged as the listdata
	 * parameter.
	 */
	String listData;
	/**
	 * Each group's server time, re-padded as yyyy-MM-dd HH:mm. onActivityResult reuses it when the
	 * group already shows a time, so new contacts join without a new prompt.
	 */
	private String weekGroupTime,monthGroupTime,yearGroupTime;
	
	/**
	 * Last parsed reply. It stays null until the first successful response, which is why the week
	 * and year time handlers return early on null.
	 */
	private Goforwalkmodel goforwalkmodel;
	AlarmManager alarm ;
	/**
	 * smdate is now and bdate is the group's time with seconds; both are passed to
	 * Timeintervals.stringDaysBetween.
	 */
	private String smdate,bdate;
	/**
	 * One row map per contact, with keys np_name, np_phone, data and id, handed to the matching
	 * adapter.
	 */
	private ArrayList<HashMap<String, String>> weekContacts,monthContacts,yearContacts;
	private TwoAdapter weekAdapter ;
	TwoAdapter1 monthAdapter;
	TwoAdapter2 yearAdapter;
	private Spinner spinner;// 下拉框列表
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Snapshot of now, taken in onCreate and inclaer. android_month is 0-based and android_week
	 * follows Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7. The confirm handlers advance
	 * android_year and android_month in place to express the target date, so inclaer must run
	 * after each dialog to restore them.
	 */
	private int android_year,android_month,android_day,android_h,android_m,android_s,android_week;
	/**
	 * Picker values written by Choseclass.onValueChange. A picker the user never moves leaves its
	 * field at the inclaer reset value, which is why the dialogs patch day and month from 0 to 1
	 * to match the pickers' starting value.
	 */
	private int month,day,hour,mins,year;
	/**
	 * true means the group's list layout is hidden.
	 */
	private boolean weekFolded=true,monthFolded=true,yearFolded=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){// 透明状态栏和导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.mian_listview);
		// alarm is the AlarmManager used for scheduling; the cancel path fetches its own instance.
		alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// user_id comes from the launching intent. It is sent with the group requests and copied
		// into each alarm intent.
		user_id = getIntent().getStringExtra("user_id");
		System.out.println("user_id///////////"+user_id);
		 // The current time is read once here. The date arithmetic in the dialogs works from these
		 // fields instead of reading the clock again.
		 Calendar c = Calendar.getInstance();
		 android_year = c.get(Calendar.YEAR);
		 android_month = c.get(Calendar.MONTH);											
		 android_day = c.get(Calendar.DAY_OF_MONTH);
		 android_h = c.get(Calendar.HOUR_OF_DAY);
		 android_m = c.get(Calendar.MINUTE);
		 android_s = c.get(Calendar.SECOND);
		 android_week = c.get(Calendar.DAY_OF_WEEK);
		 // intunt must run before linner, which attaches listeners to the views it looks up.
		 // dorequest comes last so its callbacks find the views already bound.
		 intunt();//实例化控件
		 linner();//点击事件
		 dorequest();
	}

	/*
	 * 获取组列表
	 */
	private void dorequest() {
		//声明一个链表：链表中每一个元素都是字典

			weekContacts = new ArrayList<HashMap<String, String>>();
			// Fresh lists on every call, so a refetch after submitting rebuilds the rows instead
			// of appending to the old ones. A group whose articles are null gets no new adapter,
			// so its list view keeps the adapter it had before.
			monthContacts = new ArrayList<HashMap<String, String>>();
			yearContacts = new ArrayList<HashMap<String, String>>();
		// Groups endpoint; the POST body carries user_id from getParams below.
		String url = "http://app.contact-host.example/index.php/Home/userzd/group";
		// A new request queue is created on each call.
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println(Publicunicode.decodeUnicode(response));
						Gson gson = new Gson();
						// The reply goes through Publicunicode.decodeUnicode before Gson maps it
						// onto Goforwalkmodel. The result replaces goforwalkmodel, which the click
						// handlers read later.
						goforwalkmodel =  gson.fromJson( Publicunicode.decodeUnicode(response), Goforwalkmodel.class);
						// A null list hides the three time labels (else branch). Otherwise entries
						// 0, 1 and 2 are read directly as the week, month and year groups, so the
						// list must hold at least three; a shorter list fails at get inside this
						// callback.
						if(goforwalkmodel.getList()!=null){
						week_text.setText(goforwalkmodel.getList().get(0).getTp_type());// 回访周期为每周
						month_text.setText(goforwalkmodel.getList().get(1).getTp_type());// 回访周期为每月
						year_text.setText(goforwalkmodel.getList().get(2).getTp_type());// 回访周期为每年
						// Group ids go into the *_groupid views, from which the dialogs later read
						// groupid.
						week_groupid.setText(goforwalkmodel.getList().get(0).getGroup_id());
						month_groupid.setText(goforwalkmodel.getList().get(1).getGroup_id());
						year_groupid.setText(goforwalkmodel.getList().get(2).getGroup_id());
						
						// Only positions 0, 1 and 2 are handled; later entries pass through the
						// loop without effect. Each branch parses the group time, shows it, and
						// sets or cancels the alarm under request code i+10001, that is 10001,
						// 10002 and 10003.
						for (int i = 0; i < goforwalkmodel.getList().size(); i++) {
							//设置用户的访问时间
							if (i == 0) {
								String groupTime = goforwalkmodel.getList().get(0)
										.getGroup_time();
								// A blank or "0" group_time means no time is set: the label is
								// left as it is and no alarm is touched.
								if (!groupTime.equals("")&&!groupTime.equals("0")) {
									// Parsing expects year-month-day hour:minute with a four-digit
									// year and exactly one colon. The first four chars are the
									// year, and other starts after the separator at index 4. The
									// month runs to the first '-', the day to the space, the hour
									// to the ':', and everything after that is the minute, so a
									// trailing seconds part would make parseInt throw. Month 3,
									// day 5, hour 9 and minute 7 parse fine without leading zeros.
									String years = groupTime.substring(0, 4);
									String other = groupTime.substring(5,groupTime.length());
									String mohths = other.substring(0,other.indexOf("-"));
									String dayss = other.substring(other.indexOf("-") + 1, other.indexOf(" "));
									String hourss = other.substring(other.indexOf(" ") + 1, other.indexOf(":"));
										String mis = other.substring(other.indexOf(":") + 1, other.length());//分钟

									int year = Integer.parseInt(years);
									int month = Integer.parseInt(mohths);
									int day = Integer.parseInt(dayss);
									int hour = Integer.parseInt(hourss);
									int min = Integer.parseInt(mis);
									String ma,dy,h_hours,m1;
									// Re-pad to two digits: month 3 becomes "03" and 12 stays
									// "12". The same rule follows for day, hour and minute.
									if(Integer.toString(month).length()==1){
										ma = "0"+Integer.toString(month);
									}else{
										ma = Integer.toString(month);
									}
									if(Integer.toString(day).length()==1){
										dy = "0"+Integer.toString(day);
									}else{
										dy = Integer.toString(day);
									}
									if(Integer.toString(hour).length()==1){
										h_hours = "0"+Integer.toString(hour);
									}else{
										h_hours = Integer.toString(hour);
									}
									if(Integer.toString(min).length()==1){
										m1 = "0"+Integer.toString(min);
									}else{
										m1 = Integer.toString(min);
									}
									String date = year + "-"
											+ ma
											+ "-"
											+ dy;
									String ss = "00";
									// smdate is built without padding, so 9:05 is written 9:5,
									// while bdate is padded and given seconds "00". Both go to
									// Timeintervals.stringDaysBetween.
									smdate = android_year+"-"+(android_month+1)+"-"+android_day+" "+android_h+":"+android_m+":"+android_s;
									bdate = year + "-"
											+ ma+ "-"
											+ dy +" "+ h_hours +":"+ m1 + ":"+ ss;
								
									try {
												// The label is whatever Week.week returns for the
												// date, followed by the padded time. A
												// ParseException skips both the label and
												// weekGroupTime, leaving weekGroupTime at its
												// previous value.
												week_time.setText(Week.week(date)+" "+ h_hours + ":" + m1);//查看回访的信息
												weekGroupTime = year + "-"+ ma + "-"+ dy +" "+ h_hours +":"+ m1;
											} catch (ParseException e) {
												e.printStackTrace();
											}
									try {
										// A negative result means the group time is already past,
										// so the alarm under this request code is cancelled.
										// Otherwise the result is added as seconds to now, and the
										// alarm is set for that instant.
										if(Timeintervals.stringDaysBetween(smdate, bdate)<0){
											// The cancel intent carries no extras. PendingIntent
											// matching ignores extras, so the same component and
											// request code find the alarm set in the else branch.
											Intent cancelIntent = new Intent(Comefrends.this,AlarmReceiver.class);
											cancelIntent.setClass(Comefrends.this, AlarmReceiver.class);
											PendingIntent pendingIntent = PendingIntent.getBroadcast(Comefrends.this, i+10001, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
											AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
											am.cancel(pendingIntent);
										}else{
											Intent intent = new Intent(Comefrends.this, AlarmReceiver.class);
											// Extras carried to AlarmReceiver: user_id, the
											// message text, flg "1", and id, which is the request
											// code as a string.
											intent.putExtra("user_id", user_id);
											intent.putExtra("text", "每周联系一次的人该联系了");
											intent.putExtra("flg", "1");
											intent.putExtra("id", Integer.toString(i+10001));
											// FLAG_UPDATE_CURRENT keeps one pending intent per
											// request code and replaces its extras. Setting an
											// alarm with the same pending intent replaces the
											// earlier alarm, so each refetch overwrites the
											// group's reminder instead of adding another.
											PendingIntent sender = PendingIntent.getBroadcast(Comefrends.this, i+10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
											// 设置闹钟在回访时间触发
											Calendar calendar = Calendar.getInstance();
											calendar.setTimeInMillis(System.currentTimeMillis());
											try {
												// If this second call throws, the calendar stays at
												// now and the alarm is set for the current time.
												calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate, bdate));
											} catch (ParseException e) {
												e.printStackTrace();
											}
											// RTC_WAKEUP takes wall-clock milliseconds and wakes
											// the device when the alarm fires.
											alarm.set(AlarmManager.RTC_WAKEUP,
													calendar.getTimeInMillis(), sender);
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
									
								}

							}
							if (i == 1) {
								String groupTime = goforwalkmodel.getList().get(1)
										.getGroup_time();
								if (!groupTime.equals("")&&!groupTime.equals("0")) {
									String years = groupTime.substring(0, 4);
									String other = groupTime.substring(5,groupTime.length());
									String mohths = other.substring(0,other.indexOf("-"));
									String dayss = other.substring(other.indexOf("-") + 1, other.indexOf(" "));
									String hourss = other.substring(other.indexOf(" ") + 1, other.indexOf(":"));
											String mis = other.substring(other.indexOf(":") + 1, other.length());//分钟
												int year = Integer.parseInt(years);
												int month = Integer.parseInt(mohths);
												int day = Integer.parseInt(dayss);
												int hour = Integer.parseInt(hourss);
												int min = Integer.parseInt(mis);
												
												String ma,dy,h_hours,m1;
												if(Integer.toString(month).length()==1){
													ma = "0"+Integer.toString(month);
												}else{
													ma = Integer.toString(month);
												}
												if(Integer.toString(day).length()==1){
													dy = "0"+Integer.toString(day);
												}else{
													dy = Integer.toString(day);
												}
												if(Integer.toString(hour).length()==1){
													h_hours = "0"+Integer.toString(hour);
												}else{
													h_hours = Integer.toString(hour);
												}
												if(Integer.toString(min).length()==1){
													m1 = "0"+Integer.toString(min);
												}else{
													m1 = Integer.toString(min);
												}
									// The monthly label shows only day and time, e.g. "05日 09:07".
									month_time.setText(dy+"日 "+ h_hours + ":" + m1);
												monthGroupTime = year + "-"+ ma + "-"+ dy +" "+ h_hours +":"+ m1;
									String ss = "00";
									smdate = android_year+"-"+(android_month+1)+"-"+android_day+" "+android_h+":"+android_m+":"+android_s;
									bdate = year + "-"
											+ ma+ "-"
											+ dy +" "+ h_hours +":"+ m1 + ":"+ ss;
									try {
										// Same cancel-or-schedule rule as the week branch, with
										// request code 10002 and a message built from the group's
										// tp_type.
										if(Timeintervals.stringDaysBetween(smdate, bdate)<0){
											Intent cancelIntent = new Intent(Comefrends.this,AlarmReceiver.class);
											cancelIntent.setClass(Comefrends.this, AlarmReceiver.class);
											PendingIntent pendingIntent = PendingIntent.getBroadcast(Comefrends.this, i+10001, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
											AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
											am.cancel(pendingIntent);
										}else{
											Intent intent = new Intent(Comefrends.this, AlarmReceiver.class);
											intent.putExtra("user_id", user_id);
											intent.putExtra("text", goforwalkmodel.getList().get(1).getTp_type()+"的人该联系了");
											intent.putExtra("flg", "1");
											intent.putExtra("id", Integer.toString(i+10001));
											PendingIntent sender = PendingIntent.getBroadcast(Comefrends.this, i+10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
											// 设置闹钟在回访时间触发
											Calendar calendar = Calendar.getInstance();
											calendar.setTimeInMillis(System.currentTimeMillis());
											try {
												calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate, bdate));
											} catch (ParseException e) {
												e.printStackTrace();
											}
											alarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), sender);
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
										

											
							}
							if (i == 2) {
								String groupTime = goforwalkmodel.getList().get(2).getGroup_time();
								if (!groupTime.equals("")&&!groupTime.equals("0")) {
										String years = groupTime.substring(0, 4);
										String other = groupTime.substring(5,groupTime.length());
										String mohths = other.substring(0,other.indexOf("-"));
										String dayss = other.substring(other.indexOf("-") + 1, other.indexOf(" "));
										String hourss = other.substring(other.indexOf(" ") + 1, other.indexOf(":"));
												String mis = other.substring(other.indexOf(":") + 1, other.length());//分钟

													int year = Integer.parseInt(years);
													int month = Integer.parseInt(mohths);
													int day = Integer.parseInt(dayss);
													int hour = Integer.parseInt(hourss);
													int min = Integer.parseInt(mis);
													String ma,dy,h_hours,m1;
													if(Integer.toString(month).length()==1){
														ma = "0"+Integer.toString(month);
													}else{
														ma = Integer.toString(month);
													}
													if(Integer.toString(day).length()==1){
														dy = "0"+Integer.toString(day);
													}else{
														dy = Integer.toString(day);
													}
													if(Integer.toString(hour).length()==1){
														h_hours = "0"+Integer.toString(hour);
													}else{
														h_hours = Integer.toString(hour);
													}
													if(Integer.toString(min).length()==1){
														m1 = "0"+Integer.toString(min);
													}else{
														m1 = Integer.toString(min);
													}
									String ss = "00";
									smdate = android_year+"-"+(android_month+1)+"-"+android_day+" "+android_h+":"+android_m+":"+android_s;
									bdate = year + "-"
											+ ma+ "-"
											+ dy +" "+ h_hours +":"+ m1 + ":"+ ss;
									// The yearly label shows month, day and time, e.g. "03月05日
									// 09:07".
									year_time.setText(ma+"月"+dy+"日 "+ h_hours + ":" + m1);//查看回访的信息
													yearGroupTime = year + "-"+ ma + "-"+ dy +" "+ h_hours +":"+ m1;
										
									try {
										// Same rule again, under request code 10003.
										if(Timeintervals.stringDaysBetween(smdate, bdate)<0){
											Intent cancelIntent = new Intent(Comefrends.this,AlarmReceiver.class);
											cancelIntent.setClass(Comefrends.this, AlarmReceiver.class);
											PendingIntent pendingIntent = PendingIntent.getBroadcast(Comefrends.this, i+10001, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
											AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
											am.cancel(pendingIntent);
										}else{
											Intent intent = new Intent(Comefrends.this, AlarmReceiver.class);
											intent.putExtra("user_id", user_id);
											intent.putExtra("text", goforwalkmodel.getList().get(2).getTp_type()+"的人该联系了");
											intent.putExtra("flg", "1");
											intent.putExtra("id", Integer.toString(i+10001));
											PendingIntent sender = PendingIntent.getBroadcast(Comefrends.this, i+10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
											// 设置闹钟在回访时间触发
											Calendar calendar = Calendar.getInstance();
											calendar.setTimeInMillis(System.currentTimeMillis());
											try {
												calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate, bdate));
											} catch (ParseException e) {
												e.printStackTrace();
											}
											alarm.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), sender);
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}

						}
						// Rows are built from each group's articles in server order, so a list
						// position maps back to the same index in getArticles(). The item click
						// handlers in linner rely on this.
						if (goforwalkmodel.getList().get(0).getArticles() != null) {
							for (int i = 0; i < goforwalkmodel.getList().get(0)
									.getArticles().size(); i++) {
								HashMap<String, String>map = new HashMap<String, String>();
								map.put("np_name", goforwalkmodel.getList()
										.get(0).getArticles().get(i).getGp_name());
								map.put("np_phone",
										goforwalkmodel.getList().get(0)
												.getArticles().get(i).getGp_phone());
								// data holds the group's raw group_time, repeated for each row of
								// that group.
								map.put("data", goforwalkmodel.getList().get(0)
										.getGroup_time());
								map.put("id", goforwalkmodel.getList().get(0)
										.getArticles().get(i).getId());
								weekContacts.add(map);
							}
							// A new adapter on each refetch, bound to the freshly built list.
							weekAdapter= new TwoAdapter(Comefrends.this, weekContacts);
							weekListView.setAdapter(weekAdapter);
						}
						if (goforwalkmodel.getList().get(1).getArticles() != null) {
							for (int i = 0; i < goforwalkmodel.getList().get(1)
									.getArticles().size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("np_name", goforwalkmodel.getList()
										.get(1).getArticles().get(i).getGp_name());
								map.put("np_phone", goforwalkmodel.getList()
										.get(1).getArticles().get(i).getGp_phone());
								map.put("data", goforwalkmodel.getList().get(1)
										.getGroup_time());
								map.put("id", goforwalkmodel.getList().get(1)
										.getArticles().get(i).getId());
								monthContacts.add(map);
							}
							monthAdapter=new TwoAdapter1(Comefrends.this, monthContacts);
							monthListView.setAdapter(monthAdapter);
						}
						if (goforwalkmodel.getList().get(2).getArticles() != null) {
							for (int i = 0; i < goforwalkmodel.getList().get(2)
									.getArticles().size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("np_name", goforwalkmodel.getList()
										.get(2).getArticles().get(i).getGp_name());
								map.put("np_phone", goforwalkmodel.getList()
										.get(2).getArticles().get(i).getGp_phone());
								map.put("data", goforwalkmodel.getList().get(2)
										.getGroup_time());
								map.put("id", goforwalkmodel.getList().get(2)
										.getArticles().get(i).getId());
								yearContacts.add(map);
							}
							yearAdapter = new TwoAdapter2(Comefrends.this, yearContacts);
							yearListView.setAdapter(yearAdapter);
						}
					}else{
						// With no group list, the three time labels are hidden.
						week_time.setVisibility(View.GONE);
						month_time.setVisibility(View.GONE);
						year_time.setVisibility(View.GONE);
					}
					

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed fetch only shows a toast; goforwalkmodel keeps its earlier
						// value, which is null on the first load.
						Toast.makeText(Comefrends.this, "数据请求失败，请重试！", Toast.LENGTH_SHORT).show();
						
					}


				}){
					// Volley calls this when sending, so user_id is read at that moment.
					protected Map<String, String> getParams() throws AuthFailureError {
						//在这里设置需要post的参数
						Map<String,String> map = new HashMap<String, String>();
						map.put("user_id", user_id);
						return map;	
					}
		};
			// 将请求添加到请求队列中  
      requestQueue.add(stringRequest);  
	}


	/**
	 * Binds the views from mian_listview, and must run before linner and dorequest use them.
	 * week_time is bound to kehu_text_tiem, and both textView and week_text point at kehu_text.
	 */
	private void intunt() {
		week_groupid = (TextView)findViewById(R.id.week_groupid);
		month_groupid = (TextView)findViewById(R.id.month_groupid);
		year_groupid = (TextView)findViewById(R.id.year_groupid);
		
		week_time = (TextView)findViewById(R.id.kehu_text_tiem);
		month_time = (TextView)findViewById(R.id.month_text_time);
		year_time = (TextView)findViewById(R.id.year_text_time);
		
		week_text = (TextView)findViewById(R.id.kehu_text);
		month_text = (TextView)findViewById(R.id.month_text);
		year_text = (TextView)findViewById(R.id.year_text);
		
		imageback = (ImageView)findViewById(R.id.go_back);
		imageadd = (ImageView)findViewById(R.id.add_peoples);
		// The three list views in week, month, year order, matching groups 0, 1 and 2.
		weekListView = (ListView)findViewById(R.id.lisetview1);
		monthListView = (ListView)findViewById(R.id.lisetview2);
		yearListView = (ListView)findViewById(R.id.lisetview3);
		textView = (TextView)findViewById(R.id.kehu_text);
		// The headers are the tap targets handled by onClick; the listview1_linner layouts are
		// what they show and hide.
		weekHeader = (LinearLayout)findViewById(R.id.linner_kehu);
		monthHeader = (LinearLayout)findViewById(R.id.month_times);
		yearHeader = (LinearLayout)findViewById(R.id.year_times);
		weekListLayout=(LinearLayout)findViewById(R.id.listview1_linner1);
		monthListLayout=(LinearLayout)findViewById(R.id.listview1_linner2);
		yearListLayout=(LinearLayout)findViewById(R.id.listview1_linner3);

	}

	/*
	 * 客户单独选择时间
	 */
	private void dotimes() {
		// Posts group_id and group_time to group_add for the group whose time label was just
		// edited, then calls dorequest so labels and alarms are rebuilt from what the server now
		// holds. Unlike dorequests, it sends no user_id or listdata.
		System.out.println("///" + groupid + "///" + time);
		String url = "http://app.contact-host.example/index.php/Home/Userzd/group_add";
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("///" + groupid + "///" + time);
						System.out.println("提交返回的数据++++、、、、"
								+ Publicunicode.decodeUnicode(response));

						dorequest();// 重新获取数据
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only a toast is shown; the label keeps the locally picked
						// time.
						Toast.makeText(Comefrends.this, "数据提交失败，请重试", Toast.LENGTH_SHORT).show();
						
					}


				}){
					// groupid and time are read when Volley sends the request, after the confirm
					// handler has set them.
					protected Map<String, String> getParams() throws AuthFailureError {
						//在这里设置需要post的参数
						Map<String,String> map = new HashMap<String, String>();
						map.put("group_id", groupid);
						map.put("group_time", time);
						return map;	
					}
		};
			// 将请求添加到请求队列中  
      requestQueue.add(stringRequest);  
	}

	/**
	 * Attaches every listener and needs the views bound by intunt. The time-label handlers follow
	 * one pattern: build a NumberPicker dialog, let Choseclass fill the shared fields, then on
	 * confirm turn them into time and groupid, reset with inclaer and submit.
	 */
	private void linner() {
		/**
		 * 点击拨打手机
		 */
		weekListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Dials the tapped contact directly with ACTION_CALL, which needs the CALL_PHONE
				// permission. The number is taken from goforwalkmodel at the row's index, group 0
				// here and groups 1 and 2 below.
				Intent dialIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + goforwalkmodel.getList().get(0).getArticles().get(position).getGp_phone()));
				startActivity(dialIntent);
			}
		});
		monthListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent dialIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + goforwalkmodel.getList().get(1).getArticles().get(position).getGp_phone()));
				startActivity(dialIntent);
			}
		});
		yearListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent dialIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + goforwalkmodel.getList().get(2).getArticles().get(position).getGp_phone()));
				startActivity(dialIntent);
			}
		});
	/**
	 * 每周的时间 
	 */
		week_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(goforwalkmodel == null){//组列表还没有返回或请求失败
					return;
				}
				// A weekly-cycle label on group 0 opens a weekday picker; any other label opens a
				// month, day and time picker.
				if(goforwalkmodel.getList().get(0).getTp_type().equals("一周联系一次")){
					// Both modes inflate the same weekends_other layout and hide what they do not
					// use. Here the month and day rows are hidden, leaving weekday, hour and
					// minute.
					final View view = View.inflate(Comefrends.this, R.layout.weekends_other, null);
					final LinearLayout mon = (LinearLayout) view.findViewById(R.id.month_linner);
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.day_linner);
					TextView yes = (TextView) view.findViewById(R.id.zhoqi_yes);
					TextView no = (TextView) view.findViewById(R.id.zhoqi_no);
					
					final NumberPicker  monrh = (NumberPicker)view.findViewById(R.id.months);//月份
					NumberPicker  days = (NumberPicker)view.findViewById(R.id.days);//日
					final NumberPicker  hourd = (NumberPicker)view.findViewById(R.id.week_hours);//小时
					NumberPicker  min = (NumberPicker)view.findViewById(R.id.ween_min);//分钟
					final NumberPicker weekdens = (NumberPicker)view.findViewById(R.id.weekden);
					// Picker index 0 is Saturday, followed by Sunday to Friday. Choseclass maps
					// index 0 to 7 and keeps 1 to 6, so the chosen day lines up with
					// Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7).
					final String[] weekdays = {"周六","周日", "周一", "周二", "周三", "周四",
					        "周五"};
					// Each picker gets Choseclass as formatter and value listener. The listener
					// writes into the activity fields, so only values the user actually scrolls to
					// are recorded.
					monrh.setFormatter(new Choseclass());
					monrh.setOnValueChangedListener(new Choseclass());
					monrh.setMaxValue(12);
					monrh.setMinValue(1);
					monrh.setValue(1);
					
					days.setFormatter(new Choseclass());
					days.setOnValueChangedListener(new Choseclass());
					// Days stop at 28 so the picked day exists in every month.
					days.setMaxValue(28);
					days.setMinValue(1);
					days.setValue(1);
					
					hourd.setFormatter(new Choseclass());
					hourd.setOnValueChangedListener(new Choseclass());
					hourd.setMaxValue(23);
					hourd.setMinValue(0);
					hourd.setValue(0);
					
					min.setFormatter(new Choseclass());
					min.setOnValueChangedListener(new Choseclass());
					min.setMaxValue(59);
					min.setMinValue(0);
					min.setValue(0);
					
					weekdens.setFormatter(new Choseclass());
					weekdens.setOnValueChangedListener(new Choseclass());
					// setDisplayedValues shows the weekday labels in place of the numbers.
					weekdens.setDisplayedValues(weekdays);
					weekdens.setMinValue(0);
					weekdens.setMaxValue(weekdays.length-1);
					
					mon.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
					
					// An untouched weekday picker sits on index 0, so weekd is given that entry's
					// label; this agrees with week, whose reset value 7 is Saturday.
					if(weekd == ""){
						weekd = "周六";
						
					}
					AlertDialog.Builder builder = new Builder(Comefrends.this);
					builder.setView(view);
					// The dialog's positive button and the yes TextView below run the same steps.
					builder.setPositiveButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// weeks is the number of days from today to the next chosen weekday. A
							// later weekday gives the difference, e.g. Wednesday (4) to Friday (6)
							// is 2. An earlier weekday gives 7 minus the gap, e.g. Wednesday to
							// Monday (2) is 5. The same weekday gives 0 if the chosen time is
							// still ahead today, otherwise 7.
							int weeks = 0;
							if(android_week>= 1&&week>=1){
									if (week>android_week) {
										weeks =  week-android_week;
									} else if(android_week==week){
										if(hour > android_h){
											weeks =  0;
										}else if (hour == android_h && mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
									}
									else {
										weeks =  7-(android_week-week);
									}	
							}
									// For android_week and week in 1 to 7, these later tests
									// reproduce the value already set. Sunday (1) to Friday (6)
									// gives 6-1 = 5 in both places, and Thursday (5) to Sunday (1)
									// gives 7-5+1 = 3 in both.
									if(android_week<=1&&week>1){//当今天为星期天是
										if (android_week==0) {
											weeks =  week;
										} else {
											weeks =  week-1;
										}
									}else if(week<=1&&android_week>1){
										if(week==0){
											weeks =  7-android_week;
										}else{
											weeks =  7-android_week+1;
										}
									}else if(android_week<1&&week<1){
										if (week>android_week) {
											weeks =  week-android_week;
										} else if(android_week==week){
											if(hour > android_h){
												weeks =  0;
											}else if (mins >android_m) {
												weeks =  0;
											} else {//今天之后的日子要加7天,当设置的和当前的为同一周
												weeks =  7;
											}
										}
										else {
											weeks =  7-(android_week-week);
										}	
									}else if(android_week==week){
										if(hour > android_h){
											weeks =  0;
										}else if (hour == android_h && mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
									}	
									// Adds weeks to today and rolls into the next month once past
									// the current month's length; month here is 1-based. In a
									// 31-day month, day 29 plus 5 is 34, which is at least 32, so
									// it becomes day 3 of the next month. From December, month
									// reaches 13, so android_year is bumped and month becomes 1.
									if(android_month+1==1||android_month+1==3||android_month+1==5
											||android_month+1==7||android_month+1==8||android_month+1==10
											||android_month+1==12){
										
										if(android_day + weeks>=32){
											month = android_month+2;
											day = android_day + weeks-31;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
										if(month>12){
											android_year = android_year+1;
											month = 1;
											day = android_day + weeks-31;
										}
									}else if(android_month+1==2){
										// February uses the Gregorian leap rule: 29 days when the
										// year divides by 4 and not by 100, or divides by 400;
										// otherwise 28.
										if((android_year%4==0&&android_year%100!=0)||(android_year%400==0)){
											if(android_day + weeks>=30){
												month = android_month+2;
												day = android_day + weeks-29;
											}else{
												month = android_month+1;
												day = android_day + weeks;
											}
										}else{
											if(android_day + weeks>=29){
												month = android_month+2;
												day = android_day + weeks-28;
											}else{
												month = android_month+1;
												day = android_day + weeks;
											}
										}
									}else{
										// The remaining months are treated as 30 days long, so day
										// 28 plus 5 becomes day 3 of the next month.
										if(android_day + weeks>=31){
											month = android_month+2;
											day = android_day + weeks-30;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}
								  
									String ma,dy,h_hours,m1;
										if(Integer.toString(month).length()==1){
											ma = "0"+Integer.toString(month);
										}else{
											ma = Integer.toString(month);
										}
										if(Integer.toString(day).length()==1){
											dy = "0"+Integer.toString(day);
										}else{
											dy = Integer.toString(day);
										}
										if(Integer.toString(hour).length()==1){
											h_hours = "0"+Integer.toString(hour);
										}else{
											h_hours = Integer.toString(hour);
										}
										if(Integer.toString(mins).length()==1){
											m1 = "0"+Integer.toString(mins);
										}else{
											m1 = Integer.toString(mins);
										}
								  // time is yyyy-MM-dd HH:mm for the server. The label is the
								  // weekday text joined directly to the time, e.g. "周一09:05".
								  time = android_year +"-"+ ma+"-"+ dy+" "+ h_hours +":"+
										  m1;
								 String times= weekd + h_hours +":"+
										  m1;
								 week_time.setText(times);
								 // groupid is read from week_groupid, where dorequest stored the
								 // group's id.
								 groupid = week_groupid.getText().toString();
								 System.out.println("周几、、、、、、"+time+"sdhasdk?/////////////几天"+weekd+"//"+android_day+"时间"+weeks);
								 // inclaer runs before dotimes. It restores android_year and the
								 // picker fields, while dotimes needs only groupid and time, which
								 // inclaer leaves as they are.
								 inclaer();
								 dotimes();//单独设置每周的联系时间
						}
					});
					
					builder.setNegativeButton("", null);
					
					// yes and no capture this final dialog so they can dismiss it.
					final AlertDialog dialog = builder.create();
					dialog.show();
					yes.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Dismisses first, then repeats the positive-button steps.
							dialog.dismiss();
							int weeks = 0;
							if(android_week>= 1&&week>=1){
								if (week>android_week) {
									weeks =  week-android_week;
								} else if(android_week==week){
									if(hour > android_h){
										weeks =  0;
									}else if (hour == android_h && mins >android_m) {
										weeks =  0;
									} else {//今天之后的日子要加7天,当设置的和当前的为同一周
										weeks =  7;
									}
								}
								else {
									weeks =  7-(android_week-week);
								}	
						}
								if(android_week<=1&&week>1){//当今天为星期天是
									if (android_week==0) {
										weeks =  week;
									} else {
										weeks =  week-1;
									}
								}else if(week<=1&&android_week>1){
									if(week==0){
										weeks =  7-android_week;
									}else{
										weeks =  7-android_week+1;
									}
								}else if(android_week<1&&week<1){
									if (week>android_week) {
										weeks =  week-android_week;
									} else if(android_week==week){
										if(hour > android_h){
											weeks =  0;
										}else if (mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
									}
									else {
										weeks =  7-(android_week-week);
									}	
								}else if(android_week==week){
									if(hour > android_h){
										weeks =  0;
									}else if (hour == android_h && mins >android_m) {
										weeks =  0;
									} else {//今天之后的日子要加7天,当设置的和当前的为同一周
										weeks =  7;
									}
								}	
								if(android_month+1==1||android_month+1==3||android_month+1==5
										||android_month+1==7||android_month+1==8||android_month+1==10
										||android_month+1==12){
									
									if(android_day + weeks>=32){
										month = android_month+2;
										day = android_day + weeks-31;
									}else{
										month = android_month+1;
										day = android_day + weeks;
									}
									if(month>12){
										android_year = android_year+1;
										month = 1;
										day = android_day + weeks-31;
									}
								}else if(android_month+1==2){
									if((android_year%4==0&&android_year%100!=0)||(android_year%400==0)){
										if(android_day + weeks>=30){
											month = android_month+2;
											day = android_day + weeks-29;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}else{
										if(android_day + weeks>=29){
											month = android_month+2;
											day = android_day + weeks-28;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}
								}else{
									if(android_day + weeks>=31){
										month = android_month+2;
										day = android_day + weeks-30;
									}else{
										month = android_month+1;
										day = android_day + weeks;
									}
								}
							  
								String ma,dy,h_hours,m1;
									if(Integer.toString(month).length()==1){
										ma = "0"+Integer.toString(month);
									}else{
										ma = Integer.toString(month);
									}
									if(Integer.toString(day).length()==1){
										dy = "0"+Integer.toString(day);
									}else{
										dy = Integer.toString(day);
									}
									if(Integer.toString(hour).length()==1){
										h_hours = "0"+Integer.toString(hour);
									}else{
										h_hours = Integer.toString(hour);
									}
									if(Integer.toString(mins).length()==1){
										m1 = "0"+Integer.toString(mins);
									}else{
										m1 = Integer.toString(mins);
									}
							  time = android_year +"-"+ ma+"-"+ dy+" "+ h_hours +":"+
									  m1;
							 String times= weekd + h_hours +":"+
									  m1;
							 week_time.setText(times);
							 groupid = week_groupid.getText().toString();
							 System.out.println("周几、、、、、、"+time+"sdhasdk?/////////////几天"+weekd+"//"+android_day+"时间"+weeks);
							 inclaer();
							 dotimes();//单独设置每周的联系时间
						}
						
					});
					// Cancel still calls inclaer, so the next dialog starts from reset fields even
					// if pickers were scrolled here.
					no.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							inclaer();
						}
					});
				}else{
					// 其他自己添加时间
					final View view = View.inflate(Comefrends.this, R.layout.weekends_other, null);
					// Month/day mode: the weekday picker is hidden, leaving month, day, hour and
					// minute.
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.month_linner);
					LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.day_linner);
					TextView yes = (TextView) view.findViewById(R.id.zhoqi_yes);
					TextView no = (TextView) view.findViewById(R.id.zhoqi_no);
					
					final NumberPicker  monrh = (NumberPicker)view.findViewById(R.id.months);//月份
					final NumberPicker  days = (NumberPicker)view.findViewById(R.id.days);//日
					final NumberPicker  hourd = (NumberPicker)view.findViewById(R.id.week_hours);//小时
					NumberPicker  min = (NumberPicker)view.findViewById(R.id.ween_min);//分钟
					NumberPicker weekdens = (NumberPicker)view.findViewById(R.id.weekden);
					final String[] weekdays = {"周六","周日", "周一", "周二", "周三", "周四",
					        "周五"};
					monrh.setFormatter(new Choseclass());
					monrh.setOnValueChangedListener(new Choseclass());
					monrh.setMaxValue(12);
					monrh.setMinValue(1);
					monrh.setValue(1);
					
					days.setFormatter(new Choseclass());
					days.setOnValueChangedListener(new Choseclass());
					days.setMaxValue(28);
					days.setMinValue(1);
					days.setValue(1);
					
					hourd.setFormatter(new Choseclass());
					hourd.setOnValueChangedListener(new Choseclass());
					hourd.setMaxValue(23);
					hourd.setMinValue(0);
					hourd.setValue(0);
					
					min.setFormatter(new Choseclass());
					min.setOnValueChangedListener(new Choseclass());
					min.setMaxValue(59);
					min.setMinValue(0);
					min.setValue(0);
					
					weekdens.setFormatter(new Choseclass());
					weekdens.setOnValueChangedListener(new Choseclass());
					weekdens.setDisplayedValues(weekdays);
					weekdens.setMinValue(0);
					weekdens.setMaxValue(weekdays.length-1);
					weekdens.setVisibility(View.GONE);
					// The pickers start at day 1 and month 1, but the fields reset to 0. These
					// lines align them, so an untouched picker still means the 1st and January.
					if(day == 0){
						day = 1;
					}
					if(month == 0){
						month = 1;
					}
					
					AlertDialog.Builder builder = new Builder(Comefrends.this);
					builder.setView(view);
					builder.setPositiveButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Picks the year for the chosen month and day. It is next year if that
							// month is already behind, or if it is this month and the day has
							// passed, or if it is today and the chosen time is not later than now;
							// otherwise it is this year. E.g. with now at month 5, day 10, 14:30,
							// picking month 5, day 10, 14:30 gives next year, while 15:00 gives
							// this year.
							if(android_month+1>month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else{
									android_year = android_year + 1;
								
								}
						
							}else if(android_month+1==month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else if(android_day==day&&(android_h>hour||android_h==hour&&android_m>=mins)){
									android_year = android_year + 1;
								}
							}
							String ma,dy,h_hours,m1;
								if(Integer.toString(month).length()==1){
									ma = "0"+Integer.toString(month);
								}else{
									ma = Integer.toString(month);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								// The server time uses the possibly bumped android_year; the label
								// leaves the year out.
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = ma+"月"+dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							// In this mode week_time shows the month and day form, not a weekday.
							week_time.setText(times);
							System.out.println("nian/////////////"+time+android_year);
							groupid = week_groupid.getText().toString();
							inclaer();
							dotimes();
						}
					});
					builder.setNegativeButton("", null);
					final AlertDialog dialog = builder.create();
					dialog.show();
					yes.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(android_month+1>month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else{
									android_year = android_year + 1;
								
								}
						
							}else if(android_month+1==month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else if(android_day==day&&(android_h>hour||android_h==hour&&android_m>=mins)){
									android_year = android_year + 1;
								}
							}
							String ma,dy,h_hours,m1;
								if(Integer.toString(month).length()==1){
									ma = "0"+Integer.toString(month);
								}else{
									ma = Integer.toString(month);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = ma+"月"+dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							week_time.setText(times);
							System.out.println("nian/////////////"+time+android_year);
							groupid = week_groupid.getText().toString();
							inclaer();
							dotimes();
						}
					});
					no.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							inclaer();
						}
					});
					
				}
			}
		});
		/**
		 * 每个月的时间 
		 */
			month_time.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Monthly picker. It does not touch goforwalkmodel, so there is no null check.
					// The month row and weekday picker are hidden, leaving day, hour and minute.
					final View view = View.inflate(Comefrends.this, R.layout.weekends_other, null);
					final LinearLayout mon = (LinearLayout) view.findViewById(R.id.month_linner);
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.day_linner);
					
					final NumberPicker  monrh = (NumberPicker)view.findViewById(R.id.months);//月份
					
					TextView yes = (TextView) view.findViewById(R.id.zhoqi_yes);
						TextView no = (TextView) view.findViewById(R.id.zhoqi_no);
					final NumberPicker  days = (NumberPicker)view.findViewById(R.id.days);//日
					NumberPicker  hourd = (NumberPicker)view.findViewById(R.id.week_hours);//小时
					NumberPicker  min = (NumberPicker)view.findViewById(R.id.ween_min);//分钟
					NumberPicker weekdens = (NumberPicker)view.findViewById(R.id.weekden);
					final String[] weekdays = {"周六","周日", "周一", "周二", "周三", "周四",
					        "周五"};
					monrh.setFormatter(new Choseclass());
					monrh.setOnValueChangedListener(new Choseclass());
					monrh.setMaxValue(12);
					monrh.setMinValue(1);
					monrh.setValue(1);
					
					days.setFormatter(new Choseclass());
					days.setOnValueChangedListener(new Choseclass());
					days.setMaxValue(28);
					days.setMinValue(1);
					days.setValue(1);
					
					hourd.setFormatter(new Choseclass());
					hourd.setOnValueChangedListener(new Choseclass());
					hourd.setMaxValue(23);
					hourd.setMinValue(0);
					hourd.setValue(0);
					
					min.setFormatter(new Choseclass());
					min.setOnValueChangedListener(new Choseclass());
					min.setMaxValue(59);
					min.setMinValue(0);
					min.setValue(0);
					
					weekdens.setFormatter(new Choseclass());
					weekdens.setOnValueChangedListener(new Choseclass());
					weekdens.setDisplayedValues(weekdays);
					weekdens.setMinValue(0);
					weekdens.setMaxValue(weekdays.length-1);
					
					mon.setVisibility(View.GONE);
					weekdens.setVisibility(View.GONE);
				 	// The picker starts at day 1 while the field resets to 0; this aligns them.
				 	if(day == 0){
			    		day = 1;
				 	}
					AlertDialog.Builder builder = new Builder(Comefrends.this);
					builder.setView(view);
					builder.setPositiveButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							
							// Chooses this month or the next for the chosen day: next month if the
							// day has passed, or if it is today and the chosen time is not later
							// than now; otherwise this month. Advancing from December (11) gives
							// 12, which wraps to 0 with the year bumped. E.g. today the 20th and a
							// chosen 5th gives next month.
							if(android_day>day){
							if(android_h>hour){
								android_month=android_month+1;
                                                          if(android_month==12){
								  android_month=0;
								  android_year=android_year+1;
							  }
							}else{
								android_month=android_month+1;
                                                                  if(android_month==12){
								  android_month=0;
								  android_year=android_year+1;
							  }
							}
							}else if(android_day==day){
							if(android_h>hour){
								android_month=android_month+1;

                                                            if(android_month==12){
								  android_month=0;
								  android_year=android_year+1;
							  }
							}else if(android_h==hour&&android_m>=mins){
								android_month=android_month+1;
                                                        if(android_month==12){
								  android_month=0;
								  android_year=android_year+1;
							  }
							}
							}else{
								android_month=android_month;

							
			}
                                                        
							String ma,dy,h_hours,m1;
								// android_month is 0-based, so the padded month is
								// android_month+1, and 0 becomes "01".
								if(Integer.toString(android_month+1).length()==1){
									ma = "0"+Integer.toString(android_month+1);
								}else{
									ma = Integer.toString(android_month+1);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							// The monthly label shows day and time only, matching the form
							// dorequest writes.
							String times = dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							month_time.setText(times);
							// groupid comes from month_groupid, filled by dorequest.
							groupid = month_groupid.getText().toString();
							inclaer();
							dotimes();
							}
					});
					builder.setNegativeButton("", null);
					final AlertDialog dialog = builder.create();
					dialog.show();
					yes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Dismisses, then repeats the positive-button steps.
							dialog.dismiss();
							if(android_day>day){
							if(android_h>hour){
								android_month=android_month+1;
								
							 if(android_month==12){
								  android_month=0;
								  android_year=android_year+1;
							  }
							}else{
								android_month=android_month+1;
								
								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							}
							}else if(android_day==day){
							if(android_h>hour){
								android_month=android_month+1;

								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							}else if(android_h==hour&&android_m>=mins){
								android_month=android_month+1;

								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							}
							}else{
								android_month=android_month;

							
			}
							
							String ma,dy,h_hours,m1;
								if(Integer.toString(android_month+1).length()==1){
									ma = "0"+Integer.toString(android_month+1);
								}else{
									ma = Integer.toString(android_month+1);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							month_time.setText(times);
							groupid = month_groupid.getText().toString();
							inclaer();
							dotimes();
						}
					});
					no.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Cancel resets the shared fields without submitting.
							dialog.dismiss();
							inclaer();
						}
					});
					
				}
			});
		/**
		 * 每年的时间 
		 */
			year_time.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(goforwalkmodel == null){//组列表还没有返回或请求失败
						return;
					}
					// Group 2 gets the weekday picker when its tp_type equals the weekly label,
					// the same test as the week handler; otherwise it gets the month and day
					// picker. Results go to year_time and year_groupid.
					if(goforwalkmodel.getList().get(2).getTp_type().equals("一周联系一次")){
						final View view = View.inflate(Comefrends.this, R.layout.weekends_other, null);
						final LinearLayout mon = (LinearLayout) view.findViewById(R.id.month_linner);
						TextView yes = (TextView) view.findViewById(R.id.zhoqi_yes);
						TextView no = (TextView) view.findViewById(R.id.zhoqi_no);
						LinearLayout layout  = (LinearLayout) view.findViewById(R.id.day_linner);
						final NumberPicker  monrh = (NumberPicker)view.findViewById(R.id.months);//月份
						NumberPicker  days = (NumberPicker)view.findViewById(R.id.days);//日
						NumberPicker  hourd = (NumberPicker)view.findViewById(R.id.week_hours);//小时
						NumberPicker  min = (NumberPicker)view.findViewById(R.id.ween_min);//分钟
						final NumberPicker weekdens = (NumberPicker)view.findViewById(R.id.weekden);
						final String[] weekdays = {"周六","周日", "周一", "周二", "周三", "周四",
						        "周五"};
						monrh.setFormatter(new Choseclass());
						monrh.setOnValueChangedListener(new Choseclass());
						monrh.setMaxValue(12);
						monrh.setMinValue(1);
						monrh.setValue(1);
						
						days.setFormatter(new Choseclass());
						days.setOnValueChangedListener(new Choseclass());
						days.setMaxValue(28);
						days.setMinValue(1);
						days.setValue(1);
						
						hourd.setFormatter(new Choseclass());
						hourd.setOnValueChangedListener(new Choseclass());
						hourd.setMaxValue(23);
						hourd.setMinValue(0);
						hourd.setValue(0);
						
						min.setFormatter(new Choseclass());
						min.setOnValueChangedListener(new Choseclass());
						min.setMaxValue(59);
						min.setMinValue(0);
						min.setValue(0);
						
						weekdens.setFormatter(new Choseclass());
						weekdens.setOnValueChangedListener(new Choseclass());
						weekdens.setDisplayedValues(weekdays);
						weekdens.setMinValue(0);
						weekdens.setMaxValue(weekdays.length-1);
						
						mon.setVisibility(View.GONE);
						layout.setVisibility(View.GONE);
						
						// Same weekday default as the week handler.
						if(weekd == ""){
							weekd = "周六";
							
						}
						AlertDialog.Builder builder = new Builder(Comefrends.this);
						builder.setView(view);
						builder.setPositiveButton("", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// Same weekday arithmetic and month rollover as the week handler.
								int weeks = 0;
								if(android_week>= 1&&week>=1){
										if (week>android_week) {
											weeks =  week-android_week;
										} else if(android_week==week){
											if(hour > android_h){
												weeks =  0;
											}else if (hour == android_h && mins >android_m) {
												weeks =  0;
											} else {//今天之后的日子要加7天,当设置的和当前的为同一周
												weeks =  7;
											}
										}
										else {
											weeks =  7-(android_week-week);
										}	
								}
										if(android_week<=1&&week>1){//当今天为星期天是
											if (android_week==0) {
												weeks =  week;
											} else {
												weeks =  week-1;
											}
										}else if(week<=1&&android_week>1){
											if(week==0){
												weeks =  7-android_week;
											}else{
												weeks =  7-android_week+1;
											}
										}else if(android_week<1&&week<1){
											if (week>android_week) {
												weeks =  week-android_week;
											} else if(android_week==week){
												if(hour > android_h){
													weeks =  0;
												}else if (mins >android_m) {
													weeks =  0;
												} else {//今天之后的日子要加7天,当设置的和当前的为同一周
													weeks =  7;
												}
											}
											else {
												weeks =  7-(android_week-week);
											}	
										}else if(android_week==week){
											if(hour > android_h){
												weeks =  0;
											}else if (hour == android_h && mins >android_m) {
												weeks =  0;
											} else {//今天之后的日子要加7天,当设置的和当前的为同一周
												weeks =  7;
											}
										}	
										if(android_month+1==1||android_month+1==3||android_month+1==5
												||android_month+1==7||android_month+1==8||android_month+1==10
												||android_month+1==12){
											
											if(android_day + weeks>=32){
												month = android_month+2;
												day = android_day + weeks-31;
											}else{
												month = android_month+1;
												day = android_day + weeks;
											}
											if(month>12){
												android_year = android_year+1;
												month = 1;
												day = android_day + weeks-31;
											}
										}else if(android_month+1==2){
											if((android_year%4==0&&android_year%100!=0)||(android_year%400==0)){
												if(android_day + weeks>=30){
													month = android_month+2;
													day = android_day + weeks-29;
												}else{
													month = android_month+1;
													day = android_day + weeks;
												}
											}else{
												if(android_day + weeks>=29){
													month = android_month+2;
													day = android_day + weeks-28;
												}else{
													month = android_month+1;
													day = android_day + weeks;
												}
											}
										}else{
											if(android_day + weeks>=31){
												month = android_month+2;
												day = android_day + weeks-30;
											}else{
												month = android_month+1;
												day = android_day + weeks;
											}
										}
									  
										String ma,dy,h_hours,m1;
											if(Integer.toString(month).length()==1){
												ma = "0"+Integer.toString(month);
											}else{
												ma = Integer.toString(month);
											}
											if(Integer.toString(day).length()==1){
												dy = "0"+Integer.toString(day);
											}else{
												dy = Integer.toString(day);
											}
											if(Integer.toString(hour).length()==1){
												h_hours = "0"+Integer.toString(hour);
											}else{
												h_hours = Integer.toString(hour);
											}
											if(Integer.toString(mins).length()==1){
												m1 = "0"+Integer.toString(mins);
											}else{
												m1 = Integer.toString(mins);
											}
									  time = android_year +"-"+ ma+"-"+ dy+" "+ h_hours +":"+
											  m1;
									 // year_time shows the weekday label and time in this mode.
									 String times= weekd + h_hours +":"+
											  m1;
									 year_time.setText(times);
									 groupid = year_groupid.getText().toString();
									 System.out.println("周几、、、、、、"+time+"sdhasdk?/////////////几天"+weekd+"//"+android_day+"时间"+weeks);
									 inclaer();
									 dotimes();//单独设置每周的联系时间
							}
						});
						
						builder.setNegativeButton("", null);
						
						final AlertDialog dialog = builder.create();
						dialog.show();
						yes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Dismisses, then repeats the positive-button steps.
								dialog.dismiss();
								int weeks = 0;
								if(android_week>= 1&&week>=1){
									if (week>android_week) {
										weeks =  week-android_week;
									} else if(android_week==week){
										if(hour > android_h){
											weeks =  0;
										}else if (hour == android_h && mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
									}
									else {
										weeks =  7-(android_week-week);
									}	
							}
									if(android_week<=1&&week>1){//当今天为星期天是
										if (android_week==0) {
											weeks =  week;
										} else {
											weeks =  week-1;
										}
									}else if(week<=1&&android_week>1){
										if(week==0){
											weeks =  7-android_week;
										}else{
											weeks =  7-android_week+1;
										}
									}else if(android_week<1&&week<1){
										if (week>android_week) {
											weeks =  week-android_week;
										} else if(android_week==week){
											if(hour > android_h){
												weeks =  0;
											}else if (mins >android_m) {
												weeks =  0;
											} else {//今天之后的日子要加7天,当设置的和当前的为同一周
												weeks =  7;
											}
										}
										else {
											weeks =  7-(android_week-week);
										}	
									}else if(android_week==week){
										if(hour > android_h){
											weeks =  0;
										}else if (hour == android_h && mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
									}	
									if(android_month+1==1||android_month+1==3||android_month+1==5
											||android_month+1==7||android_month+1==8||android_month+1==10
											||android_month+1==12){
										
										if(android_day + weeks>=32){
											month = android_month+2;
											day = android_day + weeks-31;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
										if(month>12){
											android_year = android_year+1;
											month = 1;
											day = android_day + weeks-31;
										}
									}else if(android_month+1==2){
										if((android_year%4==0&&android_year%100!=0)||(android_year%400==0)){
											if(android_day + weeks>=30){
												month = android_month+2;
												day = android_day + weeks-29;
											}else{
												month = android_month+1;
												day = android_day + weeks;
											}
										}else{
											if(android_day + weeks>=29){
												month = android_month+2;
												day = android_day + weeks-28;
											}else{
												month = android_month+1;
												day = android_day + weeks;
											}
										}
									}else{
										if(android_day + weeks>=31){
											month = android_month+2;
											day = android_day + weeks-30;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}
								  
									String ma,dy,h_hours,m1;
										if(Integer.toString(month).length()==1){
											ma = "0"+Integer.toString(month);
										}else{
											ma = Integer.toString(month);
										}
										if(Integer.toString(day).length()==1){
											dy = "0"+Integer.toString(day);
										}else{
											dy = Integer.toString(day);
										}
										if(Integer.toString(hour).length()==1){
											h_hours = "0"+Integer.toString(hour);
										}else{
											h_hours = Integer.toString(hour);
										}
										if(Integer.toString(mins).length()==1){
											m1 = "0"+Integer.toString(mins);
										}else{
											m1 = Integer.toString(mins);
										}
								  time = android_year +"-"+ ma+"-"+ dy+" "+ h_hours +":"+
										  m1;
								 String times= weekd + h_hours +":"+
										  m1;
								 year_time.setText(times);
								 groupid = year_groupid.getText().toString();
								 System.out.println("周几、、、、、、"+time+"sdhasdk?/////////////几天"+weekd+"//"+android_day+"时间"+weeks);
								 inclaer();
								 dotimes();//单独设置每周的联系时间
							}
							
						});
						no.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								inclaer();
							}
						});
					}else{
						// 其他自己添加时间
							final View view = View.inflate(Comefrends.this, R.layout.weekends_other, null);
							// Month/day mode, as in the week handler, writing to year_time.
							LinearLayout layout = (LinearLayout) view.findViewById(R.id.month_linner);
							TextView yes = (TextView) view.findViewById(R.id.zhoqi_yes);
							TextView no = (TextView) view.findViewById(R.id.zhoqi_no);
						LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.day_linner);
						
						final NumberPicker  monrh = (NumberPicker)view.findViewById(R.id.months);//月份
						final NumberPicker  days = (NumberPicker)view.findViewById(R.id.days);//日
						final NumberPicker  hourd = (NumberPicker)view.findViewById(R.id.week_hours);//小时
						NumberPicker  min = (NumberPicker)view.findViewById(R.id.ween_min);//分钟
						NumberPicker weekdens = (NumberPicker)view.findViewById(R.id.weekden);
						final String[] weekdays = {"周六","周日", "周一", "周二", "周三", "周四",
						        "周五"};
						monrh.setFormatter(new Choseclass());
						monrh.setOnValueChangedListener(new Choseclass());
						monrh.setMaxValue(12);
						monrh.setMinValue(1);
						monrh.setValue(1);
						
						days.setFormatter(new Choseclass());
						days.setOnValueChangedListener(new Choseclass());
						days.setMaxValue(28);
						days.setMinValue(1);
						days.setValue(1);
						
						hourd.setFormatter(new Choseclass());
						hourd.setOnValueChangedListener(new Choseclass());
						hourd.setMaxValue(23);
						hourd.setMinValue(0);
						hourd.setValue(0);
						
						min.setFormatter(new Choseclass());
						min.setOnValueChangedListener(new Choseclass());
						min.setMaxValue(59);
						min.setMinValue(0);
						min.setValue(0);
						
						weekdens.setFormatter(new Choseclass());
						weekdens.setOnValueChangedListener(new Choseclass());
						weekdens.setDisplayedValues(weekdays);
						weekdens.setMinValue(0);
						weekdens.setMaxValue(weekdays.length-1);
						weekdens.setVisibility(View.GONE);
						
						// Aligns the reset fields with the pickers' starting day 1 and month 1.
						if(day == 0){
				    		day = 1;
					 	}

				    	if(month == 0){
				    		month = 1;
				    		}
						
						AlertDialog.Builder builder = new Builder(Comefrends.this);
						builder.setView(view);
						builder.setPositiveButton("", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// Same year choice as the week handler's month/day mode.
								if(android_month+1>month){
									if(android_day>day){
										if(android_h>hour){
											android_year = android_year + 1;
										}else{
											android_year = android_year + 1;
										}
								
									}else{
										android_year = android_year + 1;
									
									}
							
								}else if(android_month+1==month){
									if(android_day>day){
										if(android_h>hour){
											android_year = android_year + 1;
										}else{
											android_year = android_year + 1;
										}
								
									}else if(android_day==day&&(android_h>hour||android_h==hour&&android_m>=mins)){
										android_year = android_year + 1;
									}
								}
								String ma,dy,h_hours,m1;
									if(Integer.toString(month).length()==1){
										ma = "0"+Integer.toString(month);
									}else{
										ma = Integer.toString(month);
									}
									if(Integer.toString(day).length()==1){
										dy = "0"+Integer.toString(day);
									}else{
										dy = Integer.toString(day);
									}
									if(Integer.toString(hour).length()==1){
										h_hours = "0"+Integer.toString(hour);
									}else{
										h_hours = Integer.toString(hour);
									}
									if(Integer.toString(mins).length()==1){
										m1 = "0"+Integer.toString(mins);
									}else{
										m1 = Integer.toString(mins);
									}
									time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
									
								// The yearly label shows month, day and time, matching what
								// dorequest writes.
								String times = ma+"月"+dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
								year_time.setText(times);
								System.out.println("nian/////////////"+time+android_year);
								groupid = year_groupid.getText().toString();
								inclaer();
								dotimes();
							}
						});
						
						builder.setNegativeButton("", null);
						final AlertDialog dialog = builder.create();
						dialog.show();
						yes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if(android_month+1>month){
									if(android_day>day){
										if(android_h>hour){
											android_year = android_year + 1;
										}else{
											android_year = android_year + 1;
										}
								
									}else{
										android_year = android_year + 1;
									
									}
							
								}else if(android_month+1==month){
									if(android_day>day){
										if(android_h>hour){
											android_year = android_year + 1;
										}else{
											android_year = android_year + 1;
										}
								
									}else if(android_day==day&&(android_h>hour||android_h==hour&&android_m>=mins)){
										android_year = android_year + 1;
									}
								}
								String ma,dy,h_hours,m1;
									if(Integer.toString(month).length()==1){
										ma = "0"+Integer.toString(month);
									}else{
										ma = Integer.toString(month);
									}
									if(Integer.toString(day).length()==1){
										dy = "0"+Integer.toString(day);
									}else{
										dy = Integer.toString(day);
									}
									if(Integer.toString(hour).length()==1){
										h_hours = "0"+Integer.toString(hour);
									}else{
										h_hours = Integer.toString(hour);
									}
									if(Integer.toString(mins).length()==1){
										m1 = "0"+Integer.toString(mins);
									}else{
										m1 = Integer.toString(mins);
									}
									time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
									
								String times = ma+"月"+dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
								year_time.setText(times);
								System.out.println("nian/////////////"+time+android_year);
								groupid = year_groupid.getText().toString();
								inclaer();
								dotimes();
							}
						});
						no.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								inclaer();
							}
						});
						
					}
				}
			});
			/**
			 * 返回客户列表
			 */
			imageback.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The headers use the activity's own onClick.
			weekHeader.setOnClickListener(this);
			monthHeader.setOnClickListener(this);
			yearHeader.setOnClickListener(this);
			/*
			 * 添加联系人
			 * 跳转到选择联系人之中
			 */
			imageadd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Add-contacts dialog: a spinner of the three cycle labels, followed by the
					// add-friends screen, which is started for a result.
					final View view = View.inflate(Comefrends.this, R.layout.add_people, null);
					spinner = (Spinner)view.findViewById(R.id.spinners);
					
					TextView yes = (TextView) view.findViewById(R.id.group_yes);
					TextView no = (TextView) view.findViewById(R.id.group_no);
					
					// These labels are the ones onActivityResult compares against, and the first
					// is also the weekly label that the time handlers test.
					data_list = new ArrayList<String>();
					data_list.add("一周联系一次");
					data_list.add("一个月联系一次");
				data_list.add("一年联系一次");
					
					
					arr_adapter = new ArrayAdapter<String>(Comefrends.this, R.layout.spinner_item, data_list);
					arr_adapter.setDropDownViewResource(R.layout.dropdown_stytle);
					spinner.setAdapter(arr_adapter);
					spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View itemView, int position, long id) {
								// name records the chosen cycle; onActivityResult reads it after
								// the add-friends screen returns.
								name = spinner.getSelectedItem().toString();
								
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
							AlertDialog.Builder builder = new Builder(Comefrends.this);
							builder.setView(view);
							builder.setPositiveButton("", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									// tag "11" is passed to ActivityAddFriends, and its result
									// comes back to onActivityResult under REQUEST_CODE.
									Intent intent = new Intent(Comefrends.this, ActivityAddFriends.class);
									intent.putExtra("tag", "11");
									System.out.println("<<<<<<<<>>>>>>>>>>>>"+spinner.getSelectedItem().toString());
									startActivityForResult(intent, REQUEST_CODE);
									
								}
							});
							
							builder.setNegativeButton("", null);
							
							final AlertDialog dialog = builder.create();
							dialog.show();
							yes.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									Intent intent = new Intent(Comefrends.this, ActivityAddFriends.class);
									intent.putExtra("tag", "11");
									System.out.println("<<<<<<<<>>>>>>>>>>>>"+spinner.getSelectedItem().toString());
									startActivityForResult(intent, REQUEST_CODE);
								}
							});
							no.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					
				}
			});
	}
	/**
	 * 数据返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the add-friends result with RESULT_CODE. listData is kept for dorequests,
		// and the cycle chosen earlier in name decides the branch. If that group's time label is
		// empty, a picker dialog asks for a time; otherwise the group's stored time is reused and
		// the contacts are posted at once.
		if(requestCode ==REQUEST_CODE&&resultCode== RESULT_CODE){
			// getSerializableExtra is cast to String, so the extra must be a String or absent.
			listData = (String) data.getSerializableExtra("listData");
			System.out.println("DATS>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+listData);
			// Same picker setup as the time-label dialogs; each branch hides the rows it does not
			// use.
			final View view = View.inflate(Comefrends.this, R.layout.weekends_other, null);
			final LinearLayout mon = (LinearLayout) view.findViewById(R.id.month_linner);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.day_linner);
			TextView yes = (TextView) view.findViewById(R.id.zhoqi_yes);
			TextView no = (TextView) view.findViewById(R.id.zhoqi_no);

			final NumberPicker  monrh = (NumberPicker)view.findViewById(R.id.months);//月份
			final NumberPicker  days = (NumberPicker)view.findViewById(R.id.days);//日
			final NumberPicker  hourd = (NumberPicker)view.findViewById(R.id.week_hours);//小时
			final NumberPicker  min = (NumberPicker)view.findViewById(R.id.ween_min);//分钟
			final NumberPicker weekdens = (NumberPicker)view.findViewById(R.id.weekden);
			final String[] weekdays = {"周六","周日", "周一", "周二", "周三", "周四",
			        "周五"};
			monrh.setFormatter(new Choseclass());
			monrh.setOnValueChangedListener(new Choseclass());
			monrh.setMaxValue(12);
			monrh.setMinValue(1);
			monrh.setValue(1);

			days.setFormatter(new Choseclass());
			days.setOnValueChangedListener(new Choseclass());
			days.setMaxValue(28);
			days.setMinValue(1);
			days.setValue(1);

			hourd.setFormatter(new Choseclass());
			hourd.setOnValueChangedListener(new Choseclass());
			hourd.setMaxValue(23);
			hourd.setMinValue(0);
			hourd.setValue(0);

			min.setFormatter(new Choseclass());
			min.setOnValueChangedListener(new Choseclass());
			min.setMaxValue(59);
			min.setMinValue(0);
			min.setValue(0);

			weekdens.setFormatter(new Choseclass());
			weekdens.setOnValueChangedListener(new Choseclass());
			weekdens.setDisplayedValues(weekdays);
			weekdens.setMinValue(0);
			weekdens.setMaxValue(weekdays.length-1);

			// Weekly branch: an empty week_time means the group has no time yet.
			if(name.equals("一周联系一次")){
				System.out.println("time+////"+week_time.getText().toString().equals(""));
				if(week_time.getText().toString().equals("")){
				mon.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				if(weekd == ""){
					weekd = "周六";
					
				}
				AlertDialog.Builder builder = new Builder(Comefrends.this);
				builder.setView(view);
				// Here the dialog button updates the label and resets. Posting with dorequests
				// happens in the yes TextView handler below.
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						int weeks = 0;
						// The same-day rule is written differently but gives the same result:
						// weeks is 0 when the chosen hour is later, or the same hour with later
						// minutes, otherwise 7. E.g. with now at 14:30, choosing 14:31 gives 0 and
						// choosing 14:30 gives 7.
						if(android_week>=1&&week>=1){//安卓的星期为1-7
								if (week>android_week) {
									weeks =  week-android_week;
								} else if(android_week==week){
									if(hour >= android_h){
										if (hour > android_h || mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
										}else{
											weeks =  7;
										}
						
								}
								else {
									weeks =  7-(android_week-week);
								}	
						}
								if(android_week<=1&&week>1){//当今天为星期天是
									if (android_week==0) {
										weeks =  week;
									} else {
										weeks =  week-1;
									}
								}else if(week<=1&&android_week>1){
									if(week==0){
										weeks =  7-android_week;
									}else{
										weeks =  7-android_week+1;
									}
								}else if(android_week<1&&week<1){
									if (week>android_week) {
										weeks =  week-android_week;
									} else if(android_week==week){
										if(hour > android_h){
											if (mins >android_m) {
												weeks =  0;
											} else {//今天之后的日子要加7天,当设置的和当前的为同一周
												weeks =  7;
											}
											}else{
												weeks =  7;
											}
									}
									else {
										weeks =  7-(android_week-week);
									}	
								}
								// Same month rollover as in the week_time handler.
								if(android_month+1==1||android_month+1==3||android_month+1==5
										||android_month+1==7||android_month+1==8||android_month+1==10
										||android_month+1==12){
									
									if(android_day + weeks>=32){
										month = android_month+2;
										day = android_day + weeks-31;
									}else{
										month = android_month+1;
										day = android_day + weeks;
									}
									if(month>12){
										android_year = android_year+1;
										month = 1;
										day = android_day + weeks-31;
									}
								}else if(android_month+1==2){
									if((android_year%4==0&&android_year%100!=0)||(android_year%400==0)){
										if(android_day + weeks>=30){
											month = android_month+2;
											day = android_day + weeks-29;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}else{
										if(android_day + weeks>=29){
											month = android_month+2;
											day = android_day + weeks-28;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}
								}else{
									if(android_day + weeks>=31){
										month = android_month+2;
										day = android_day + weeks-30;
									}else{
										month = android_month+1;
										day = android_day + weeks;
									}
								}
							  
								String ma,dy,h_hours,m1;
									if(Integer.toString(month).length()==1){
										ma = "0"+Integer.toString(month);
									}else{
										ma = Integer.toString(month);
									}
									if(Integer.toString(day).length()==1){
										dy = "0"+Integer.toString(day);
									}else{
										dy = Integer.toString(day);
									}
									if(Integer.toString(hour).length()==1){
										h_hours = "0"+Integer.toString(hour);
									}else{
										h_hours = Integer.toString(hour);
									}
									if(Integer.toString(mins).length()==1){
										m1 = "0"+Integer.toString(mins);
									}else{
										m1 = Integer.toString(mins);
									}
							  time = android_year +"-"+ ma+"-"+ dy+" "+ h_hours +":"+
									  m1;
							 String times= weekd + h_hours +":"+
									  m1;
							 week_time.setText(times);
							 System.out.println("周几、、、、、、"+android_week+"sdhasdk?/////////////几天"+weeks+"//"+android_day);
							 inclaer();
					}
				});
				
				builder.setNegativeButton("", null);
				
				final AlertDialog dialog = builder.create();
				dialog.show();
				yes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						int weeks = 0;
						if(android_week>=1&&week>=1){//安卓的星期为1-7
								if (week>android_week) {
									weeks =  week-android_week;
								} else if(android_week==week){
									if(hour >= android_h){
										if (hour > android_h || mins >android_m) {
											weeks =  0;
										} else {//今天之后的日子要加7天,当设置的和当前的为同一周
											weeks =  7;
										}
										}else{
											weeks =  7;
										}
						
								}
								else {
									weeks =  7-(android_week-week);
								}	
						}
								if(android_week<=1&&week>1){//当今天为星期天是
									if (android_week==0) {
										weeks =  week;
									} else {
										weeks =  week-1;
									}
								}else if(week<=1&&android_week>1){
									if(week==0){
										weeks =  7-android_week;
									}else{
										weeks =  7-android_week+1;
									}
								}else if(android_week<1&&week<1){
									if (week>android_week) {
										weeks =  week-android_week;
									} else if(android_week==week){
										if(hour > android_h){
											if (mins >android_m) {
												weeks =  0;
											} else {//今天之后的日子要加7天,当设置的和当前的为同一周
												weeks =  7;
											}
											}else{
												weeks =  7;
											}
									}
									else {
										weeks =  7-(android_week-week);
									}	
								}
								if(android_month+1==1||android_month+1==3||android_month+1==5
										||android_month+1==7||android_month+1==8||android_month+1==10
										||android_month+1==12){
									
									if(android_day + weeks>=32){
										month = android_month+2;
										day = android_day + weeks-31;
									}else{
										month = android_month+1;
										day = android_day + weeks;
									}
									if(month>12){
										android_year = android_year+1;
										month = 1;
										day = android_day + weeks-31;
									}
								}else if(android_month+1==2){
									if((android_year%4==0&&android_year%100!=0)||(android_year%400==0)){
										if(android_day + weeks>=30){
											month = android_month+2;
											day = android_day + weeks-29;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}else{
										if(android_day + weeks>=29){
											month = android_month+2;
											day = android_day + weeks-28;
										}else{
											month = android_month+1;
											day = android_day + weeks;
										}
									}
								}else{
									if(android_day + weeks>=31){
										month = android_month+2;
										day = android_day + weeks-30;
									}else{
										month = android_month+1;
										day = android_day + weeks;
									}
								}
							  
								String ma,dy,h_hours,m1;
									if(Integer.toString(month).length()==1){
										ma = "0"+Integer.toString(month);
									}else{
										ma = Integer.toString(month);
									}
									if(Integer.toString(day).length()==1){
										dy = "0"+Integer.toString(day);
									}else{
										dy = Integer.toString(day);
									}
									if(Integer.toString(hour).length()==1){
										h_hours = "0"+Integer.toString(hour);
									}else{
										h_hours = Integer.toString(hour);
									}
									if(Integer.toString(mins).length()==1){
										m1 = "0"+Integer.toString(mins);
									}else{
										m1 = Integer.toString(mins);
									}
							  time = android_year +"-"+ ma+"-"+ dy+" "+ h_hours +":"+
									  m1;
							 String times= weekd + h_hours +":"+
									  m1;
							 week_time.setText(times);
							 System.out.println("周几、、、、、、"+android_week+"sdhasdk?/////////////几天"+weeks+"//"+android_day);
							 inclaer();
							 // groupid is set after inclaer, and then dorequests posts listData
							 // together with the new time.
							 groupid = week_groupid.getText().toString();
							 dorequests();
					}
				});
				no.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						inclaer();
					}
				});
				}else{
					// The group already has a time, so weekGroupTime from the last fetch is reused
					// and the contacts are posted straight away.
					time = weekGroupTime;
					groupid = week_groupid.getText().toString();
					dorequests();
				}
			
			}else if(name == "一个月联系一次"){
				// Monthly branch: day, hour and minute pickers, prompting only when month_time is
				// empty.
				if(month_time.getText().toString().equals("")){
				mon.setVisibility(View.GONE);
				weekdens.setVisibility(View.GONE);
				if(day == 0){
		    		day = 1;
			 	}
				AlertDialog.Builder builder = new Builder(Comefrends.this);
				builder.setView(view);
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Same next-month rule as the month_time handler.
						if(android_day>day){
							if(android_h>hour){
									android_month = android_month+1;
								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
								
							}else{
								android_month = android_month+1;
								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							
							}
					
						}else if(android_day==day){
							if(android_h>hour){
									android_month = android_month+1;

									 if(android_month==12){
										  android_month=0;
										  android_year=android_year+1;
									  }
							}else if(android_h==hour&&android_m>=mins){
								android_month = android_month+1;

								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							}
						}else{
							android_month = android_month;

					
						}
								String ma,dy,h_hours,m1;
								if(Integer.toString(android_month+1).length()==1){
									ma = "0"+Integer.toString(android_month+1);
								}else{
									ma = Integer.toString(android_month+1);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							month_time.setText(times);
							groupid = month_groupid.getText().toString();
							inclaer();
					
					}
					
				});
				builder.setNegativeButton("", null);
				final AlertDialog dialog = builder.create();
				dialog.show();
				yes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Dismisses, repeats the month computation, and then submits the contacts
						// with dorequests.
						dialog.dismiss();
						if(android_day>day){
							if(android_h>hour){
									android_month = android_month+1;
								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
								
							}else{
								android_month = android_month+1;
								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							
							}
					
						}else if(android_day==day){
							if(android_h>hour){
									android_month = android_month+1;

									 if(android_month==12){
										  android_month=0;
										  android_year=android_year+1;
									  }
							}else if(android_h==hour&&android_m>=mins){
								android_month = android_month+1;

								 if(android_month==12){
									  android_month=0;
									  android_year=android_year+1;
								  }
							}
						}else{
							android_month = android_month;

					
						}
								String ma,dy,h_hours,m1;
								if(Integer.toString(android_month+1).length()==1){
									ma = "0"+Integer.toString(android_month+1);
								}else{
									ma = Integer.toString(android_month+1);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							month_time.setText(times);
							groupid = month_groupid.getText().toString();
							inclaer();
							groupid = month_groupid.getText().toString();
							dorequests();
					}
				});
				no.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						inclaer();
					}
				});
				}else{
					// The group already has a time, so monthGroupTime is reused and the contacts
					// are posted at once.
					time = monthGroupTime;
					groupid = month_groupid.getText().toString();
					dorequests();
				}
			}else if(name.equals("一年联系一次")){
				// Yearly branch: month, day, hour and minute pickers with the weekday hidden,
				// prompting only when year_time is empty.
				if(year_time.getText().toString().equals("")){
				weekdens.setVisibility(View.GONE);
			 	if(day == 0){
		    		day = 1;
			 	}
		    	if(month == 0){
		    		month = 1;
		    		}
			 	AlertDialog.Builder builder = new Builder(Comefrends.this);
				builder.setView(view);
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Same year choice as the year_time handler's month/day mode.
							if(android_month+1>month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else{
									android_year = android_year + 1;
								
								}
						
							}else if(android_month+1==month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else if(android_day==day&&(android_h>hour||android_h==hour&&android_m>=mins)){
									android_year = android_year + 1;
								}
							}
							String ma,dy,h_hours,m1;
								if(Integer.toString(month).length()==1){
									ma = "0"+Integer.toString(month);
								}else{
									ma = Integer.toString(month);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = ma+"月"+dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							year_time.setText(times);
							System.out.println("nian/////////////"+time+android_year);
							inclaer();
						}
					});
					builder.setNegativeButton("", null);
					final AlertDialog dialog = builder.create();
					dialog.show();
					yes.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(android_month+1>month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else{
									android_year = android_year + 1;
								
								}
						
							}else if(android_month+1==month){
								if(android_day>day){
									if(android_h>hour){
										android_year = android_year + 1;
									}else{
										android_year = android_year + 1;
									}
							
								}else if(android_day==day&&(android_h>hour||android_h==hour&&android_m>=mins)){
									android_year = android_year + 1;
								}
							}
							String ma,dy,h_hours,m1;
								if(Integer.toString(month).length()==1){
									ma = "0"+Integer.toString(month);
								}else{
									ma = Integer.toString(month);
								}
								if(Integer.toString(day).length()==1){
									dy = "0"+Integer.toString(day);
								}else{
									dy = Integer.toString(day);
								}
								if(Integer.toString(hour).length()==1){
									h_hours = "0"+Integer.toString(hour);
								}else{
									h_hours = Integer.toString(hour);
								}
								if(Integer.toString(mins).length()==1){
									m1 = "0"+Integer.toString(mins);
								}else{
									m1 = Integer.toString(mins);
								}
								time =  android_year+"-"+ ma+"-"+ dy+" "+ h_hours +":"+m1;
								
							String times = ma+"月"+dy+"日 "+ h_hours + ":" + m1;//查看回访的信息
							year_time.setText(times);
							System.out.println("nian/////////////"+time+android_year);
							inclaer();
							groupid = year_groupid.getText().toString();
							dorequests();
						}
					});
					no.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							inclaer();
						}
					});
				}else{
					// The group already has a time, so yearGroupTime is reused and the contacts
					// are posted at once.
					time = yearGroupTime;
					groupid = year_groupid.getText().toString();
					dorequests();
				}
			}
			
		}
		// Passed on to the base class after handling.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 提交设置信息
	 */
	private void dorequests() {
		// Posts the new contacts (listdata) with user_id, group_id and group_time to the same
		// group_add endpoint as dotimes, then refetches with dorequest so the lists show the added
		// contacts.
		System.out.println("///" + groupid + "/timess//" + time);
		String url = "http://app.contact-host.example/index.php/Home/Userzd/group_add";
		RequestQueue requestQueue = Volley
				.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("///" + groupid + "///" + time);
						System.out.println("提交返回的数据++++、、、、"
								+ Publicunicode.decodeUnicode(response));
						
						dorequest();// 重新获取数据
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Comefrends.this, "数据提交失败，请重试", Toast.LENGTH_SHORT).show();
						
					}


				}) {
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// 在这里设置需要post的参数
				Map<String, String> map = new HashMap<String, String>();
				// These values are read when Volley sends the request.
				map.put("listdata", listData);
				map.put("user_id", user_id);
				map.put("group_id", groupid);
				map.put("group_time", time);

				return map;
			}
		};
		// 将请求添加到请求队列中
		requestQueue.add(stringRequest);

	}
	
	/**
	 * Label of the chosen weekday, used in the weekly time label. inclaer resets it, and a weekday
	 * dialog then defaults it to the first picker entry.
	 */
	private String weekd = "";
	/**
	 * Shared formatter and change listener for the dialog pickers. It tells pickers apart by view
	 * id and copies the new value into the activity's fields, which the confirm handlers read.
	 */
	class Choseclass implements NumberPicker.Formatter,NumberPicker.OnValueChangeListener{

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Ids not listed here have no effect.
			switch(picker.getId()){
			case R.id.months://月
				System.out.println("oldval+///"+oldVal+"////////newval"+newVal);
				month = newVal;	
				break;
			case R.id.days://日
				System.out.println("oldval+///"+oldVal+"////////newval"+newVal);
				day = newVal;
				break;
			case R.id.weekden://周
				week = newVal == 0 ? 7 : newVal;//周六为7,同Calendar.DAY_OF_WEEK
				// weekd mirrors the displayed label at the same index: 1 Sunday, 2 Monday, and so
				// on to 6 Friday, with 0 Saturday.
				if(newVal == 0){
					weekd = "周六";
				}else if(newVal == 1){
					weekd = "周日";
				}else if(newVal == 2){
					weekd = "周一";
				}else if(newVal == 3){
					weekd = "周二";
				}else if(newVal == 4){
					weekd = "周三";
				}else if(newVal == 5){
					weekd = "周四";
				}else if(newVal == 6){
					weekd = "周五";
				}
				System.out.println("oldval+///"+oldVal+"////////newval+"+newVal);
				break;
			case R.id.week_hours://时
				System.out.println("oldval+///"+oldVal+"////////newval"+newVal);
				hour = newVal;
				break;
			case R.id.ween_min://分
				System.out.println("oldval+///"+oldVal+"////////newval"+newVal);
				mins = newVal;
				 break;
			}
			
		}

		@Override
		public String format(int value) {
			// Pads single digits, so 7 becomes "07" and 12 stays "12".
			String tmpStr = String.valueOf(value);
			if(value<10){
				tmpStr = "0" + tmpStr;
			}
			return tmpStr;
		}
		
	}
	/**
	 * Default 7 is Saturday, matching picker index 0.
	 */
	private int week = 7;
/**
 * Resets the picker fields and takes a fresh snapshot of now. The confirm handlers move
 * android_year and android_month forward in place, so without this the next dialog would start
 * from the shifted date. It also clears the picked values, so an untouched picker reads as its
 * default again.
 */
private void inclaer() {
		month = 0; day = 0; hour=0; mins=0; year=0; weekd = ""; week = 7;
		 Calendar c = Calendar.getInstance();
		 android_year = c.get(Calendar.YEAR);
		 android_month = c.get(Calendar.MONTH);											
		 android_day = c.get(Calendar.DAY_OF_MONTH);
		 android_h = c.get(Calendar.HOUR_OF_DAY);
		 android_m = c.get(Calendar.MINUTE);
		 android_s = c.get(Calendar.SECOND);
		 android_week = c.get(Calendar.DAY_OF_WEEK);
	}
	@Override
	public void onClick(View v) {
		// Accordion behaviour: opening one group's list hides the other two and marks them folded,
		// and tapping the open group's header folds it.
		switch (v.getId()) {
		case R.id.linner_kehu:
			if(weekFolded){
				weekListLayout.setVisibility(View.VISIBLE);
				weekFolded = false;
				monthListLayout.setVisibility(View.GONE);
				yearListLayout.setVisibility(View.GONE);
				monthFolded=true;
				yearFolded=true;
			}else{
				weekListLayout.setVisibility(View.GONE);
				weekFolded = true;
			}
			break;
		// Monthly header, with the same rule as the weekly one.
		case R.id.month_times:
			if(monthFolded){
				monthListLayout.setVisibility(View.VISIBLE);
				monthFolded = false;
				weekListLayout.setVisibility(View.GONE);
				yearListLayout.setVisibility(View.GONE);
				weekFolded=true;
				yearFolded=true;
			}else{
				monthListLayout.setVisibility(View.GONE);
				monthFolded = true;
			}
			break;
		// Yearly header, with the same rule as the weekly one.
		case R.id.year_times:
			if(yearFolded){
				yearListLayout.setVisibility(View.VISIBLE);
				yearFolded = false;
				monthListLayout.setVisibility(View.GONE);
				weekListLayout.setVisibility(View.GONE);
				weekFolded=true;
				monthFolded=true;
			}else{
				yearListLayout.setVisibility(View.GONE);
				yearFolded = true;
			}
			break;
		}
	}
}
