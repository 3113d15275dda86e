package com.example.utx;

import Fragment.Allfragment;
import Fragment.Frendfragment;
import Fragment.Kehufragment;
import Fragment.Tongshifragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.NetUtil;
import com.example.utx.Networks.Networks;
import com.example.utx.about.Aboutactivity;
import com.example.utx.activityd.ActivityCollectors;
import com.example.utx.activityd.SysApplication;
import com.example.utx.contentnofinish.Contentnofinish;
import com.example.utx.contentnofinish.Contentnofinishmodel;
import com.example.utx.custom.HorizontalListViewAdapter;
import com.example.utx.data.Dataactivity;
import com.example.utx.derlog.SelfDialog;
import com.example.utx.down.Newprojects;
import com.example.utx.dsina.Comefrends;
import com.example.utx.hostory.HistoryActivity;
import com.example.utx.iconfont.IconView;
import com.example.utx.publicsentiment.Publiccsentimentactivity;
import com.example.utx.servers.ForegroundService;
import com.example.utx.servers.FxService;
import com.example.utx.servers.LocalCastielService;
import com.example.utx.servers.RemoteCastielService;
import com.example.utx.setting.SetActivity;
import com.example.utx.setting.Updapemodelclass;
import com.example.utx.timeservices.Datemischange;
import com.example.utx.timeservices.Timeservixes;
import com.example.utx.update.UpdateAppManager;
import com.example.utx.usermodel.Butmodels;
import com.example.utxpictop.shortcutbadger.ShortcutBadger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Baseavtivityfgagment implements
		View.OnClickListener {
	private MyReceiver receiver = null;
	SharedPreferences pingtaipreferences;
	private FragmentManager manager;
	private IconView name_change;
	private IconView contentnofinish_img;

	private String butshuxin;
	private Button other_but1;
	private Button other_but2;
	private Button other_but3;
	private Button other_but4;
	private Button but_kehu;
	private Button but_frengs;
	private IconView left_show, right_show;
	private long mExitTime;
	private Button but_tonghsi;
	private LinearLayout add_newfeilei;
	private LinearLayout layout;
	private ImageView lefttile;
	private Allfragment allfragment;
	private Tongshifragment tongshifragment;
	private Frendfragment frendfragment;
	private Kehufragment kehufragment;
	private Button but_all;
	LinearLayout Main_LeftLayout, Main_Rightlayout;
	private AnimationDrawable animationDrawable;
	private LinearLayout add_newhistory;
	private AudioManager audiomanage;
	TextView contentnofinish_rig;
	private TextView names;
	private TextView phones;
	private TextView regsiter_text;
	// 穿件通知事件按钮
	private IconView add_event;
	private LinearLayout but_about;
	private ImageView eImageView;
	// 短信开关
	private TextView textButton;
	// 电话开关
	private IconView callButton;
	private TextView contentnofinish_img_text;
	private TextView left_show_text;
	private TextView right_show_text;
	private LinearLayout but_reading;
	private LinearLayout but_xiangmu;
	private LinearLayout but_xinjian;
	private LinearLayout but_shezhi;
	// 个人信息
	private TextView userinfluence;
	private TextView influence;
	private TextView text_utx;
	private TextView long_time;
	private IconView tab_xiaoshuju;
	private TextView tab_xiaoshuju_text;
	private UpdateAppManager updateManager;
	// 按钮的分类
	GridView butlistview;
	// typeid
	int type;

	SharedPreferences sp;
	String but;
	private String[] buttons;
	Butmodels butmodels;
	// 存储listview数据
	private ArrayList<HashMap<String, String>> arrayList;
	HorizontalListViewAdapter hListViewAdapter;
	ListView Category_name;
	// 跳转到agment传来的参数
	private String user_id;
	private SharedPreferences sharedP;
	String counts;
	String contentname;
	// key 2,3,4 3页面传送
	String flag;
	DrawerLayout drawerLayout;
	private String upgraded;
	boolean sms;
	private String[] buttonsid;
	private String user_logintime;
	private String user_influence;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
// 获取登录用户ID
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");

		// 获取imei值 实例化表
		flag = intent.getStringExtra("flag");
		String phone = intent.getStringExtra("phone");
		String name = intent.getStringExtra("username");
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		String ime = tm.getDeviceId() + "a";
		SharedPreferences mySharedPreferences = getSharedPreferences("test",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("aes", ime);
		editor.putString("iv", "fedcba9876543210");
		editor.putString("user_id", user_id);
		editor.commit();
		// 获取登录时间
		 SharedPreferences userSharedPreferences = getSharedPreferences("user",
		 MODE_PRIVATE);
		 user_logintime = userSharedPreferences.getString("user_logintime",
		 "");
		 user_influence = userSharedPreferences.getString("user_influence",
		 "");
		 counts = userSharedPreferences.getString("count", "");
// 保存当前媒体音量
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		SharedPreferences musicsPreferences = getSharedPreferences("bell",
				MODE_PRIVATE);
		SharedPreferences.Editor editor1 = musicsPreferences.edit();
		editor1.putInt("bell", maxVolume);
		editor1.commit();
		// 退出activity
		ActivityCollectors.finishAll();
		SysApplication.getInstance().exit();
		setContentView(R.layout.activity_main);
		// 首次启动时提示免费短信

		pingtaipreferences = getSharedPreferences("tarrace", MODE_PRIVATE);
		String tarrace = pingtaipreferences.getString("tarrace", "");
		if (tarrace.equals("")) {
			SharedPreferences.Editor editor2 = pingtaipreferences.edit();
			editor2.putString("tarrace", "1");
			editor2.commit();
			View views = View.inflate(MainActivity.this, R.layout.aestextview,
					null);
			TextView inputServer = (TextView) views
					.findViewById(R.id.aes_name);
			TextView shure = (TextView) views.findViewById(R.id.aes_shure);
			inputServer
					.setText("注册成功即可获取到60条免费短信，登陆一次就可获取10条免费短息，每天只限领取一次。");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(views);
			builder.setPositiveButton("", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			final AlertDialog dialog1 = builder.create();
			dialog1.show();
			shure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			});
		}
		if (flag != null) {
			if (flag.equals("12")) {
				moveTaskToBack(true);
			}
		}

		startService(new Intent(this, Timeservixes.class));

		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.utx.timeservices.Timeservixes");
		System.out.println("receiver/////////////" + receiver);
		registerReceiver(receiver, filter);

		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// 4.4以上透明状态栏和导航栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		Intent intents = new Intent(MainActivity.this, FxService.class);

		stopService(intents);
		// 启动前台服务
		Intent service = new Intent(this, ForegroundService.class);

		startService(service);
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		int mgetWidth = display.getWidth();
		int mgetHeight = display.getHeight();
		System.out.println("屏幕分片率" + mgetHeight + "*" + mgetWidth
				+ "/////////////////////name" + name);

		inunit();
		linnuer();
		// 添加监听未完成条目
		dorequestnofinsh();
		SharedPreferences sharedP = getSharedPreferences("user",
				MODE_PRIVATE);
		String user_name = sharedP.getString("user_name", "");
		String user_phone = sharedP.getString("user_phone", "");
		if (user_name == null) {
			names.setText(user_phone);
		} else if (user_name.equals("")) {
			names.setText(user_phone);
		} else {
			names.setText(user_name);
		}
		phones.setText(user_phone);
		Context context = getApplicationContext();

		XGPushManager.registerPush(context, phone);
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>flag=" + flag);

		if (!Networks.isNetworkAvailable(this)) {
			// 无网络时使用缓存的分类菜单
			SharedPreferences sharedPreferences1 = getSharedPreferences(
					"test", MODE_PRIVATE);
			user_id = sharedPreferences1.getString("user_id", "");
			SharedPreferences sharedPreferences = getSharedPreferences(
					"button", MODE_PRIVATE);
			but = sharedPreferences.getString("button", "-1");
			if (but.equals("-1")) {
				// 默认菜单栏
				int i = 0;
				buttons = new String[3];
				buttons[i] = "全部分类";
				buttons[i + 1] = "硬件";
				buttons[i + 2] = "备忘";

			} else {
				int i = 0;
				Gson gson = new Gson();
				butmodels = gson.fromJson(but, Butmodels.class);
				buttons = new String[butmodels.getType().size() + 3];

				for (i = 0; i < (butmodels.getType().size() + 3); i++) {
					if (i == 0) {
						buttons[i] = "全部分类";
					} else if (i == (butmodels.getType().size() + 1)) {
						buttons[butmodels.getType().size() + 1] = "硬件";
					} else if (i == (butmodels.getType().size() + 2)) {
						buttons[butmodels.getType().size() + 2] = "备忘";
					} else {
						String but = butmodels.getType().get((i - 1))
								.getTypename();
						buttons[i] = but;
					}
				}
			}

			arrayList = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map;
			for (int i = 0; i < buttons.length; i++) {
				map = new HashMap<String, String>();
				map.put("but", buttons[i]);
				arrayList.add(map);
			}

			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			hListViewAdapter = new HorizontalListViewAdapter(MainActivity.this,
					arrayList, type, Category_name);
			Category_name.setAdapter(hListViewAdapter);
		} else {
			if (flag == null) {
				updateManager = new UpdateAppManager(MainActivity.this);
				updateManager.checkUpdateInfo();
			}
			dorequests();
		}

		dochange();

		Intent services = new Intent(this, LocalCastielService.class);
		startService(services);
		Intent services1 = new Intent(this, RemoteCastielService.class);
		startService(services1);

		this.manager = getSupportFragmentManager();
	}

	/**
	 * 监听Home键的广播
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				//重启小按钮的进程
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {

					Intent intent1 =new Intent(MainActivity.this,FxService.class);
					startService(intent1);

				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

				}
			}
		}
	};
	private void dorequestnofinsh() {
		String url = "http://app.service.example/Home/main/utx_undone";
		RequestQueue requestQueue = Volley
				.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					public void onResponse(String response) {
						Gson gson = new Gson();
						System.out.println("未完成///"
								+ Publicunicode.decodeUnicode(response));
						if (Publicunicode.decodeUnicode(response).equals(
								"\"-1\"")) {
							contentnofinish_rig.setVisibility(View.GONE);
							ShortcutBadger.removeCount(MainActivity.this);
						} else {
							List<Contentnofinishmodel> mlist = gson
									.fromJson(
											Publicunicode.decodeUnicode(response),
											new TypeToken<List<Contentnofinishmodel>>() {
											}.getType());
							contentnofinish_rig.setText(Integer
									.toString(mlist.size()));
							contentnofinish_rig.setVisibility(View.VISIBLE);
							int badgeCount =0;
							try {
								 badgeCount = Integer
										.parseInt((Integer
												.toString(mlist.size())));

					} catch (NumberFormatException e) {
						Toast.makeText(getApplicationContext(),badgeCount, Toast.LENGTH_SHORT).show();
					}
							ShortcutBadger.applyCount(MainActivity.this,
									badgeCount);
						}
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent,PackageManager.MATCH_DEFAULT_ONLY);
                	String currentHomePackage = resolveInfo == null ? null : resolveInfo.activityInfo.packageName;
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", user_id);
				return map;
			}

		};
		requestQueue.add(stringRequest);
	}

	public void dochange() {
		if (flag == null) {
			ChengeFragment(new Allfragment());
			type = 0;
			flag = "6";
		} else if (flag.equals("2")) {
			ChengeFragment(new Tongshifragment());
		} else if (flag.equals("3")) {
			ChengeFragment(new Frendfragment());
		} else if (flag.equals("4")) {
			ChengeFragment(new Kehufragment());
		} else if (flag.equals("1")) {
			ChengeFragment(new Allfragment());
		} else {
			ChengeFragment(new Allfragment());

		}
	}

	// 获取菜单栏分类

	public void dorequests() {
		String url = " http://app.service.example/index.php/Home/Main/utxmenu";
		RequestQueue requestQueue = Volley
				.newRequestQueue(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {

					public void onResponse(String response) {
						System.out.println("butshuzhu ///"
								+ Publicunicode.decodeUnicode(response));
						butshuxin = Publicunicode.decodeUnicode(response);
						// 更新分类菜单
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"button", MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						editor.putString("button", butshuxin);
						editor.commit();

						if (Publicunicode.decodeUnicode(response).equals("-1")) {
							int i = 0;
							buttons = new String[4];
							buttonsid = new String[4];
							buttons[i] = "全部分类";
							buttons[i + 1] = "走动";
							buttons[i + 2] = "硬件";
							buttons[i + 3] = "备忘";
							buttonsid[i] = "";
							buttonsid[i + 1] = "";
							buttonsid[i + 2] = "";
							buttonsid[i + 3] = "";
						} else {
							int i = 0;
							Gson gson = new Gson();
							butmodels = gson.fromJson(
									Publicunicode.decodeUnicode(response),
									Butmodels.class);
							buttons = new String[butmodels.getType().size() + 4];
							buttonsid = new String[butmodels.getType().size() + 4];
							for (i = 0; i < (butmodels.getType().size() + 4); i++) {
								if (i == 0) {
									buttons[i] = "全部分类";
									buttonsid[i] = "";
								} else if (i == (butmodels.getType().size() + 1)) {
									buttons[butmodels.getType().size() + 1] = "走动";
									buttonsid[butmodels.getType().size() + 1] = "";
								} else if (i == (butmodels.getType().size() + 2)) {
									buttons[butmodels.getType().size() + 2] = "硬件";
									buttonsid[butmodels.getType().size() + 2] = "";
								} else if (i == (butmodels.getType().size() + 3)) {
									buttons[butmodels.getType().size() + 3] = "备忘";
									buttonsid[butmodels.getType().size() + 3] = "";

								} else {
									String but = butmodels.getType()
											.get((i - 1)).getTypename();
									buttons[i] = but;
									String but1 = butmodels.getType()
											.get((i - 1)).getId();
									buttonsid[i] = but1;
								}
							}
						}
						arrayList = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> map;
						for (int i = 0; i < buttons.length; i++) {
							map = new HashMap<String, String>();
							map.put("but", buttons[i]);
							map.put("butid", buttonsid[i]);
							arrayList.add(map);
						}
						hListViewAdapter = new HorizontalListViewAdapter(
								MainActivity.this, arrayList, type,
								Category_name);
						Category_name.setAdapter(hListViewAdapter);

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						SharedPreferences sharedPreferences1 = getSharedPreferences(
								"test", MODE_PRIVATE);
						user_id = sharedPreferences1.getString("user_id", "");
						SharedPreferences sharedPreferences = getSharedPreferences(
								"button", MODE_PRIVATE);
						but = sharedPreferences.getString("button", "-1");
						if (but.equals("-1")) {
							// 默认菜单栏
							int i = 0;
							buttons = new String[3];
							buttons[i] = "全部分类";
							buttons[i + 1] = "硬件";
							buttons[i + 2] = "备忘";

						} else {
							int i = 0;
							Gson gson = new Gson();
							butmodels = gson.fromJson(but, Butmodels.class);
							buttons = new String[butmodels.getType().size() + 3];

							for (i = 0; i < (butmodels.getType().size() + 3); i++) {
								if (i == 0) {
									buttons[i] = "全部分类";
								} else if (i == (butmodels.getType().size() + 1)) {
									buttons[butmodels.getType().size() + 1] = "硬件";
								} else if (i == (butmodels.getType().size() + 2)) {
									buttons[butmodels.getType().size() + 2] = "备忘";
								} else {
									String but = butmodels.getType()
											.get((i - 1)).getTypename();
									buttons[i] = but;
								}
							}
						}

						arrayList = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> map;
						for (int i = 0; i < buttons.length; i++) {
							map = new HashMap<String, String>();
							map.put("but", buttons[i]);
							arrayList.add(map);
						}

						WindowManager wm = MainActivity.this
								.getWindowManager();
						int width = wm.getDefaultDisplay().getWidth();
						int height = wm.getDefaultDisplay().getHeight();
						hListViewAdapter = new HorizontalListViewAdapter(
								MainActivity.this, arrayList, type,
								Category_name);
						Category_name.setAdapter(hListViewAdapter);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", user_id);
				return map;
			}

		};
		requestQueue.add(stringRequest);

	}

	@SuppressLint("ResourceAsColor")
	private void inunit() {
		right_show_text = (TextView) findViewById(R.id.right_show_text);
		tab_xiaoshuju_text = (TextView) findViewById(R.id.tab_xiaoshuju_text);
		left_show_text = (TextView) findViewById(R.id.left_show_text);
		contentnofinish_img_text = (TextView) findViewById(R.id.contentnofinish_img_text);
		contentnofinish_rig = (TextView) findViewById(R.id.contentnofinish_rig);
		contentnofinish_img = (IconView) findViewById(R.id.contentnofinish_img);
		tab_xiaoshuju = (IconView) findViewById(R.id.tab_xiaoshuju);
		userinfluence = (TextView) findViewById(R.id.user_influence);
		text_utx = (TextView) findViewById(R.id.utx_id);
		regsiter_text = (TextView) findViewById(R.id.login_time);
		long_time = (TextView) findViewById(R.id.long_time);
		add_newhistory = (LinearLayout) findViewById(R.id.add_newhistory);
		name_change = (IconView) findViewById(R.id.name_change);
		add_newfeilei = (LinearLayout) findViewById(R.id.add_newfeilei);
		textButton = (TextView) findViewById(R.id.text_notify);
		callButton = (IconView) findViewById(R.id.phone_notify);
		names = (TextView) findViewById(R.id.names_text);
		phones = (TextView) findViewById(R.id.my_phones);
		Category_name = (ListView) this.findViewById(R.id.Category_name);
		left_show = (IconView) findViewById(R.id.left_show);
		right_show = (IconView) findViewById(R.id.right_show);
		Main_Rightlayout = (LinearLayout) findViewById(R.id.Main_Rightlayout);
		Main_LeftLayout = (LinearLayout) findViewById(R.id.Main_LeftLayout);
		add_event = (IconView) findViewById(R.id.add_event);
		drawerLayout = (DrawerLayout) findViewById(R.id.left_drawer);
		butlistview = (GridView) findViewById(R.id.meanu);
		butlistview.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 透明的选中背景
		text_utx.setText(user_id);
		regsiter_text.setText(user_logintime);
		userinfluence.setText(user_influence);
		// 短信开关设置
		sms = getSharedPreferences("sms", MODE_PRIVATE).getBoolean("sms",
				true);
		if (sms) {
			Typeface iconfont = Typeface.createFromAsset(getAssets(),
					"iconfont.ttf");
			textButton.setText("\ue623");
			textButton.setTypeface(iconfont);
			textButton.setTextColor(Color.parseColor("#02a7a9"));
		} else {
			Typeface iconfont = Typeface.createFromAsset(getAssets(),
					"iconfont.ttf");
			textButton.setText("\ue621");
			textButton.setTypeface(iconfont);
			textButton.setTextColor(Color.parseColor("#ff888888"));
		}

		// 跳转到未完成事件
		contentnofinish_img_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						Contentnofinish.class);
				startActivity(intent);

			}
		});
		contentnofinish_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						Contentnofinish.class);
				startActivity(intent);

			}
		});
		// 历史记录
		add_newhistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(MainActivity.this,
						HistoryActivity.class);
				startActivity(intent);
			}
		});
		// 修改名称
		name_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View view = View.inflate(MainActivity.this, R.layout.myedittext,
						null);

				final EditText inputServer = (EditText) view
						.findViewById(R.id.title_content);
				TextView toptext = (TextView) view
						.findViewById(R.id.title_name);
				toptext.setText("请输入姓名");
				TextView yes = (TextView) view.findViewById(R.id.title_yes);
				TextView no = (TextView) view.findViewById(R.id.title_no);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setCancelable(false).setView(view)
						.setNegativeButton("", null);
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = inputServer.getText().toString();
						System.out.println(inputServer.getText().toString());
						if (inputServer.length() == 0) {
							Toast.makeText(MainActivity.this, "输入框不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							String url = "http://app.service.example/index.php/Home/User/addname";
							RequestQueue requestQueue = Volley
									.newRequestQueue(getApplicationContext());
							StringRequest stringRequest = new StringRequest(
									Method.POST, url,
									new Response.Listener<String>() {

										public void onResponse(String response) {
											System.out
													.println("??????????????????????????????????????????????"
															+ Publicunicode
																	.decodeUnicode(response));
											if (Publicunicode.decodeUnicode(
													response).equals("1")) {
												Toast.makeText(
														MainActivity.this,
														"修改成功",
														Toast.LENGTH_SHORT)
														.show();
												names.setText(inputServer
														.getText().toString());
											} else {
												Toast.makeText(
														MainActivity.this,
														"修改的数据相同",
														Toast.LENGTH_SHORT)
														.show();

											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											Toast.makeText(MainActivity.this,
													"提交失败，请检查网络",
													Toast.LENGTH_SHORT).show();
										}
									}) {
								@Override
								protected Map<String, String> getParams()
										throws AuthFailureError {

									Map<String, String> map = new HashMap<String, String>();
									map.put("user_id", user_id);
									map.put("user_name", inputServer.getText()
											.toString());
									return map;
								}

							};
							requestQueue.add(stringRequest);

						}
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.show();

				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						String text = inputServer.getText().toString();
						System.out.println(inputServer.getText().toString());
						if (inputServer.length() == 0) {
							Toast.makeText(MainActivity.this, "输入框不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							String url = "http://app.service.example/index.php/Home/User/addname";
							RequestQueue requestQueue = Volley
									.newRequestQueue(getApplicationContext());
							StringRequest stringRequest = new StringRequest(
									Method.POST, url,
									new Response.Listener<String>() {

										public void onResponse(String response) {
											System.out
													.println("??????????????????????????????????????????????"
															+ Publicunicode
																	.decodeUnicode(response));
											if (Publicunicode.decodeUnicode(
													response).equals("1")) {
												Toast.makeText(
														MainActivity.this,
														"修改成功",
														Toast.LENGTH_SHORT)
														.show();
												names.setText(inputServer
														.getText().toString());
											} else {
												Toast.makeText(
														MainActivity.this,
														"修改的数据相同",
														Toast.LENGTH_SHORT)
														.show();

											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											Toast.makeText(MainActivity.this,
													"提交失败，请检查网络",
													Toast.LENGTH_SHORT).show();
										}
									}) {
								@Override
								protected Map<String, String> getParams()
										throws AuthFailureError {

									Map<String, String> map = new HashMap<String, String>();
									map.put("user_id", user_id);
									map.put("user_name", inputServer.getText()
											.toString());
									return map;
								}

							};
							requestQueue.add(stringRequest);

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

		// 短信开关

		textButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("CommitPrefEdits")
			@Override
			public void onClick(View v) {
				SharedPreferences smsPreferences = getSharedPreferences(
						"sms", MODE_PRIVATE);
				 sms = smsPreferences.getBoolean("sms", true);
				final SharedPreferences.Editor editor = smsPreferences
						.edit();
				if (sms) {
					final SelfDialog selfDialog = new SelfDialog(
							MainActivity.this);
					selfDialog.setTitle("提醒");
					selfDialog.setMessage("关闭短信提醒后,事件到点后将不会收到短信提醒！是否关闭？");
					selfDialog.setYesOnclickListener("确认",
							new SelfDialog.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									selfDialog.dismiss();
									if (Networks
											.isNetworkAvailable(MainActivity.this)) {
										String url = "http://app.service.example/Home/main/sms_status";
										RequestQueue requestQueue = Volley
												.newRequestQueue(getApplicationContext());
										StringRequest stringRequest = new StringRequest(
												Method.POST,
												url,
												new Response.Listener<String>() {

													public void onResponse(
															String response) {
														System.out
																.println("短信??????????????????????????????????????????????"
																		+ Publicunicode
																				.decodeUnicode(response));
														if (Publicunicode
																.decodeUnicode(
																		response)
																.equals("1")) {
															Typeface iconfont = Typeface
																	.createFromAsset(
																			getAssets(),
																			"iconfont.ttf");
															textButton
																	.setText("\ue621");
															textButton
																	.setTypeface(iconfont);
															textButton.setTextColor(Color.parseColor("#ff888888"));
															Toast.makeText(
																	getApplicationContext(),
																	"短信提醒已关闭",
																	Toast.LENGTH_SHORT)
																	.show();
															editor.putBoolean(
																	"sms",
																	false);
															editor.commit();
														} else {
															Toast.makeText(
																	getApplicationContext(),
																	"短信提醒关闭失败，请稍后再试！",
																	Toast.LENGTH_SHORT)
																	.show();

														}
													}
												},
												new Response.ErrorListener() {

													@Override
													public void onErrorResponse(
															VolleyError error) {
														Toast.makeText(
																MainActivity.this,
																"提交失败，请检查网络",
																Toast.LENGTH_SHORT)
																.show();
													}
												}) {
											@Override
											protected Map<String, String> getParams()
													throws AuthFailureError {

												Map<String, String> map = new HashMap<String, String>();
												map.put("user_id", user_id);
												map.put("status", "2");
												return map;
											}

										};
										requestQueue.add(stringRequest);
									} else {
										Toast.makeText(
												MainActivity.this,
												"当前网络不可用，请检查网络配置！",
												Toast.LENGTH_SHORT).show();
									}
								}

							});
					selfDialog.setNoOnclickListener("取消",
							new SelfDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									selfDialog.dismiss();
								}
							});
					selfDialog.show();
				} else {
					if (Networks.isNetworkAvailable(MainActivity.this)) {
						final SelfDialog selfDialog = new SelfDialog(
								MainActivity.this);
						selfDialog.setTitle("提醒");

						selfDialog.setMessage("开启短信提醒后,事件到点后将会收到短信提醒！是否开启？");
						selfDialog.setYesOnclickListener("确认",
								new SelfDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										selfDialog.dismiss();
										if (Networks
												.isNetworkAvailable(MainActivity.this)) {
											String url = "http://app.service.example/Home/main/sms_status";
											RequestQueue requestQueue = Volley
													.newRequestQueue(getApplicationContext());
											StringRequest stringRequest = new StringRequest(
													Method.POST,
													url,
													new Response.Listener<String>() {

														public void onResponse(
																String response) {
															System.out
																	.println("短信11??????????????????????????????????????????????"
																			+ Publicunicode
																					.decodeUnicode(response));
															if (Publicunicode
																	.decodeUnicode(
																			response)
																	.equals("1")) {
																editor.putBoolean(
																		"sms",
																		true);
																editor.commit();
																Typeface iconfont = Typeface
																		.createFromAsset(
																				getAssets(),
																				"iconfont.ttf");
																textButton
																		.setText("\ue623");
																textButton
																		.setTypeface(iconfont);
																textButton.setTextColor(Color.parseColor("#02a7a9"));
																Toast.makeText(
																		getApplicationContext(),
																		"短信提醒已开启闭",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																Toast.makeText(
																		getApplicationContext(),
																		"短信提醒开启失败，请稍后再试！",
																		Toast.LENGTH_SHORT)
																		.show();

															}
														}
													},
													new Response.ErrorListener() {

														@Override
														public void onErrorResponse(
																VolleyError error) {
															Toast.makeText(
																	MainActivity.this,
																	"提交失败，请检查网络",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}) {
												@Override
												protected Map<String, String> getParams()
														throws AuthFailureError {

													Map<String, String> map = new HashMap<String, String>();
													map.put("user_id", user_id);
													map.put("status", "1");
													return map;
												}

											};
											requestQueue.add(stringRequest);
										} else {
											Toast.makeText(MainActivity.this,
													"当前网络不可用，请检查网络配置！",
													Toast.LENGTH_SHORT).show();
										}
									}

								});
						selfDialog.setNoOnclickListener("取消",
								new SelfDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										selfDialog.dismiss();
									}
								});
						selfDialog.show();
					} else {
						Toast.makeText(MainActivity.this, "当前网络不可用，请检查网络配置！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "该功能尚未开启，请耐心等待！",
						Toast.LENGTH_SHORT).show();
			}
		});
		// 按钮分类
		add_newfeilei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(MainActivity.this,
						Updapemodelclass.class);
				intent.putExtra("user_id", user_id);
				startActivity(intent);

			}
		});
		right_show_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Main_Rightlayout);

			}
		});
		right_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Main_Rightlayout);
			}
		});
		// 滑动事件
		left_show_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Main_LeftLayout);

			}
		});
		left_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Main_LeftLayout);
			}
		});

		findViewById(R.id.login_up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, Loginsactivity.class);
				startActivity(intent);
				finish();
			}
		});
		add_event.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						Newprojects.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", user_id);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		Category_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hListViewAdapter.selectIndex = position;
				hListViewAdapter.notifyDataSetInvalidated();
				if (!buttons[position].equals("走动")) {
					type = position;
				}
				drawerLayout.closeDrawer(Main_Rightlayout);

				if (Networks.isNetworkAvailable(MainActivity.this)) {
					if (butshuxin != null) {
						if (!butshuxin.equals("-1")) {
							for (int i = 0; i < butmodels.getType().size(); i++) {
								if (buttons[position]
										.equals(butmodels.getType().get(i)
												.getTypename())) {
									contentname = butmodels.getType().get(i)
											.getId();
								}
							}
						}
					}
				} else {
					SharedPreferences sharedPreferences1 = getSharedPreferences(
							"test", MODE_PRIVATE);
					user_id = sharedPreferences1.getString("user_id", "");
					SharedPreferences sharedPreferences = getSharedPreferences(
							"button", MODE_PRIVATE);
					but = sharedPreferences.getString("button", "-1");
					if (!but.equals("-1")) {
						for (int i = 0; i < butmodels.getType().size(); i++) {
							if (buttons[position]
									.equals(butmodels.getType().get(i)
											.getTypename())) {
								contentname = butmodels.getType().get(i)
										.getId();
							}
						}
					}

				}

				if (position == 0) {
					ChengeFragment(new Allfragment());
				} else if (buttons[position].equals("硬件")) {
					ChengeFragment(new Frendfragment());
				} else if (buttons[position].equals("备忘")) {
					ChengeFragment(new Kehufragment());
				} else if (buttons[position].equals("走动")) {
					Intent mIntent = new Intent(MainActivity.this,
							Comefrends.class);
					mIntent.putExtra("user_id", user_id);
					startActivity(mIntent);
				} else {
					ChengeFragment(new Tongshifragment());
				}
			}
		});
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {

			}

			@Override
			public void onDrawerClosed(View arg0) {

			}
		});
		// 小数据图标
		tab_xiaoshuju_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(MainActivity.this,
						Dataactivity.class);
				startActivity(intent3);

			}
		});
		tab_xiaoshuju.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(MainActivity.this,
						Dataactivity.class);
				startActivity(intent3);

			}
		});

		findViewById(R.id.xiaoshuju).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(MainActivity.this,
						Publiccsentimentactivity.class);
				startActivity(intent);


			}
		});
		findViewById(R.id.shehzhi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
				Intent intent2 = new Intent();
				intent2.setClass(MainActivity.this, SetActivity.class);
				intent2.putExtra("user_id", user_id);
				startActivity(intent2);

			}
		});
		findViewById(R.id.guanyu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
				Intent intent = new Intent(MainActivity.this,
						Aboutactivity.class);
				startActivity(intent);
			}
		});
	}

	private void linnuer() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 切换碎片
	 */
	public void ChengeFragment(Fragment fragment) {
		Bundle bundle1 = new Bundle();
		bundle1.putString("user_id", user_id);
		bundle1.putString("contentname", contentname);
		bundle1.putString("flag", flag);
		bundle1.putInt("type", type);
		fragment.setArguments(bundle1);

		getSupportFragmentManager()
				.beginTransaction().replace(R.id.fragment, fragment).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {

				Intent service = new Intent(this, FxService.class);
					startService(service);

				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNetChange(int netMobile) {
		System.out.println("onnetchange///////////////////" + netMobile);
		if (netMobile == NetUtil.NETWORK_WIFI) {

			Toast.makeText(this, "已切换到无线网络！", Toast.LENGTH_SHORT).show();

		} else if (netMobile == NetUtil.NETWORK_MOBILE) {

			Toast.makeText(this, "已切换到移动网络！", Toast.LENGTH_SHORT).show();

		} else if (netMobile == NetUtil.NETWORK_NONE) {

			Toast.makeText(this, "你已进入没有网络的世界！", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void onStart() {
		System.out.println("//////////////////////////////////////////onstart");
		super.onStart();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dorequests();
		dorequestnofinsh();
		
		Intent intents = new Intent(MainActivity.this, FxService.class);
		stopService(intents);
		
		System.out.println("/////////////////////////////////////////////////////onrestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unregisterReceiver(mHomeKeyEventReceiver);

		Intent service = new Intent(this, ForegroundService.class);

		startService(service);
		super.onDestroy();

	}

	public static boolean isServiceWorked(Context context, String serviceName) {
		boolean state = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> servicesList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < servicesList.size(); i++) {
			if (servicesList.get(i).service.getClassName().toString()
					.equals(serviceName)) {
				state = true;
				break;
			}
		}
		return state;
	}

	@Override
	protected void onStop() {
		System.out.println("stop//////////////////");
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		if (isScreenOn) {

			SharedPreferences musicsPreferences = getSharedPreferences(
					"bell", MODE_PRIVATE);
			int musicNumber = musicsPreferences.getInt("bell", 0);
		}
		super.onStop();

	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int counts_time = intent.getExtras().getInt("count");
			if (counts.equals("")) {
				counts = "0";
			}
			long_time
					.setText(Datemischange.secToTime(Integer.parseInt(counts)+counts_time));

		}

	}

}
