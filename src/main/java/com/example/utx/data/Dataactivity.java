/*
 * Shows the phone's contacts in an expandable list, grouped by how long ago each number was last
 * called, behind a progress dialog. onCreate records the current time, starts ProgressTask and
 * starts an asynchronous call-log query. The query's callback keeps the newest call per number as
 * JSON in callJson. It then calls getPhoneContacts, which stores the contacts in contactJson and
 * hands off to dodatachoose, which sorts them into five groups and installs the adapter.
 * ProgressTask polls the shared count field from a background thread, steps the dialog up to
 * count, and reveals the hidden list when the bar reaches it.
 */
package com.example.utx.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utx.R;
import com.example.utx.addpeople.Peoplemodel;
import com.example.utx.derlog.CustomProgressDiolag;
import com.example.utx.goforwalk.CallLogBean;
import com.example.utx.guanxi.BuddyAdapter;
import com.example.utx.iconfont.IconView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own list scroll listener, so onScroll can track which rows are on screen.
 */
public class Dataactivity extends Activity implements AbsListView.OnScrollListener {
	ExpandableListView expandablelistview;
	private AsyncQueryHandler asyncQuery;
	private List<CallLogBean> callLogs;
	private ArrayList<HashMap<String, String>> listData;
	private IconView back;
	protected static final int RESULT_CODE = 101;

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private int visibleLastIndex = 0;// 最后可见条目的索引，其实也就是当前一屏
	private int visibleItemCount;// 当前一屏中可见条目的总数
	/**
	 * The current time as yyyy-MM-dd HH:mm:ss, fixed once in onCreate; dodatachoose measures every
	 * call's age against it, so ages stay the same while the screen is open.
	 */
	private String nowtime;
	ExpandableListAdapter adapter;
	/** 手机联系人 **/
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
	/** 得到手机通讯录联系人信息 **/
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
			Phone.CONTACT_ID };// 电话

	/**
	 * 联系人显示名称
	 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	/**
	 * 电话号码
	 **/
	private static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * 头像ID
	 **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;

	/**
	 * 联系人的ID
	 **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * JSON arrays passed between loading steps: the call-log callback sets callJson before
	 * getPhoneContacts sets contactJson, and dodatachoose needs both.
	 */
	private String callJson;
	private String contactJson;
	int h=0;
	/**
	 * The number of contacts with a phone number; it is 0 until dodatachoose runs, and
	 * ProgressTask uses it as both its ready signal and the bar's maximum.
	 */
	int count=0;
	private int groupsReady=0;

	/**
	 * Group titles; their order must match the rows of the buddy array built in dodatachoose, with
	 * index 0 holding the most recent calls.
	 */
	private String[] group = new String[] { "一周内联系过", "一个月内联系过", "两个月内联系过",
			"很久没有联系过", "还没有联系过的"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.data_main);
		expandablelistview = (ExpandableListView) findViewById(R.id.buddy_expandablelistview);
		back = (IconView) findViewById(R.id.data_img);
		expandablelistview.setVisibility(View.GONE);
		expandablelistview.setOnScrollListener(this);
		listData = new ArrayList<HashMap<String, String>>();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		// Calendar months start at 0, so March is read as 2 and written as 03; every part is
		// padded to two digits to fit the pattern that dodatachoose parses.
		String nowmonth = Integer.toString(month + 1);
		nowmonth = nowmonth.length() == 1 ? "0" + nowmonth : nowmonth;
		String nowday = Integer.toString(day);
		nowday = nowday.length() == 1 ? "0" + nowday : nowday;
		String nowhour = Integer.toString(hour);
		nowhour = nowhour.length() == 1 ? "0" + nowhour : nowhour;
		String nowminute = Integer.toString(minute);
		nowminute = nowminute.length() == 1 ? "0" + nowminute : nowminute;
		String nowsecond = Integer.toString(second);
		nowsecond = nowsecond.length() == 1 ? "0" + nowsecond : nowsecond;
		nowtime = year + "-" + nowmonth + "-" + nowday + " " + nowhour + ":"
				+ nowminute + ":" + nowsecond;
		// The dialog starts first so that it shows while the call log and contacts load; the task
		// only waits on count and needs no data passed in.
		new ProgressTask(this, null).execute("test");
		// Only starts the query; loading and grouping continue in its callback.
		Dodataone();
	}

	/**
	 * Matches each contact against the newest call per number, sorts it into one of five groups,
	 * then builds the adapter. It needs callJson and contactJson to be set and runs on the main
	 * thread from getPhoneContacts.
	 */
	private void dodatachoose() {
		String lastMatched = null;
		Gson gson = new Gson();
		List<Callclassmodel> calls = gson.fromJson(callJson,
				new TypeToken<List<Callclassmodel>>() {
				}.getType());
		List<Phoneclassmodel> contacts = gson.fromJson(contactJson,
				new TypeToken<List<Phoneclassmodel>>() {
				}.getType());

		List<Peoplemodel> withinWeek = new ArrayList<Peoplemodel>();
		List<Peoplemodel> withinMonth = new ArrayList<Peoplemodel>();
		List<Peoplemodel> withinTwoMonths = new ArrayList<Peoplemodel>();
		List<Peoplemodel> longAgo = new ArrayList<Peoplemodel>();
		List<Peoplemodel> neverCalled = new ArrayList<Peoplemodel>();
		// count is read by ProgressTask's background loop as the signal that contacts are ready and as
		// the progress maximum. It must be set before the task's wait loop ends.
		count=contacts.size();
		for (int i = 0; i < contacts.size(); i++) {
			for (int j = 0; j < calls.size(); j++) {
				// Numbers must be equal strings, so a number stored with spaces or a country
				// prefix in one place and not the other counts as not called.
				if (calls.get(j).getNp_phone().equals(contacts.get(i).getNp_phone())) {
					lastMatched = calls.get(j).getNp_phone();
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d1;
					try {
						d1 = df.parse(nowtime);
					Date d2 = df.parse(calls.get(j).getData());
					long diff = d1.getTime() - d2.getTime();
					// Whole days by integer division: a call 7 days 23 hours ago gives 7 and lands
					// in the one-week group, while one 8 days ago goes to the month group.
					long days = diff / (1000 * 60 * 60 * 24);
					long hours = (diff - days * (1000 * 60 * 60 * 24))
							/ (1000 * 60 * 60);
					long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
							* (1000 * 60 * 60))
							/ (1000 * 60);
					// Bounds are 0–7 days for the week group, 8–30 for the month, 31–60 for two
					// months, and above 60 for long ago. Names come from the call record, which
					// falls back to the number when the log had no cached name.
					if(days<=7){
						Peoplemodel p = new Peoplemodel();
						p.setNp_name(calls.get(j).getNp_name());
						withinWeek.add(p);
					}else if(days>7&&days<=30){
						Peoplemodel p = new Peoplemodel();
						p.setNp_name(calls.get(j).getNp_name());
						withinMonth.add(p);
					}else if(days>30&&days<=60){
						Peoplemodel p = new Peoplemodel();
						p.setNp_name(calls.get(j).getNp_name());
						withinTwoMonths.add(p);
					}else{
						Peoplemodel p = new Peoplemodel();
						p.setNp_name(calls.get(j).getNp_name());
						longAgo.add(p);
					}
					} catch (Exception e) {
					}
				
					// Only the first matching call counts; onQueryComplete has already left one
					// call per number.
					break;
				} 
			}
			// lastMatched keeps the last match from earlier contacts. A contact without calls but
			// sharing a number with an earlier matched contact is therefore left out of the
			// never-contacted group.
			if(contacts.get(i).getNp_phone().equals(lastMatched)){
				
			}else{
				Peoplemodel p = new Peoplemodel();
				p.setNp_name(contacts.get(i).getNp_name());
				neverCalled.add(p);
			
			}
		
		}
		// A Gson round trip turns each Peoplemodel list into Phoneclassmodel objects, of which
		// only the names are read afterward.
		List<Phoneclassmodel> weekNames = gson.fromJson(gson.toJson(withinWeek),
				new TypeToken<List<Phoneclassmodel>>() {}.getType());
		List<Phoneclassmodel> monthNames = gson.fromJson(gson.toJson(withinMonth),
				new TypeToken<List<Phoneclassmodel>>() {}.getType());
		List<Phoneclassmodel> twoMonthNames = gson.fromJson(gson.toJson(withinTwoMonths),
				new TypeToken<List<Phoneclassmodel>>() {}.getType());
		List<Phoneclassmodel> longAgoNames = gson.fromJson(gson.toJson(longAgo),
				new TypeToken<List<Phoneclassmodel>>() {}.getType());
		List<Phoneclassmodel> neverNames = gson.fromJson(gson.toJson(neverCalled),
				new TypeToken<List<Phoneclassmodel>>() {}.getType());
		// One row per group, in the same order as group; each row is sized to its list, so the
		// adapter sees no empty slots.
		final String[][] buddy = new String[][] {
				new String[weekNames.size()],
				new String[monthNames.size()],
				new String[twoMonthNames.size()],
				new String[longAgoNames.size()],
				new String[neverNames.size()]};
		for(int j=0;j<weekNames.size();j++){
			buddy[0][j]=weekNames.get(j).getNp_name();
		}
		for(int j=0;j<monthNames.size();j++){
			buddy[1][j]=monthNames.get(j).getNp_name();
		}
		for(int j=0;j<twoMonthNames.size();j++){
			buddy[2][j]=twoMonthNames.get(j).getNp_name();
		}
		for(int j=0;j<longAgoNames.size();j++){
			buddy[3][j]=longAgoNames.get(j).getNp_name();
		}
		for(int j=0;j<neverNames.size();j++){
			buddy[4][j]=neverNames.get(j).getNp_name();
		}
		
	    // Setting groupsReady marks the grouping as done. The progress task reads it from another thread
	    // without synchronization.
	    groupsReady=1;
	    
		registerForContextMenu(expandablelistview);
		// Built on the main thread after all rows are filled; the list itself stays hidden until
		// ProgressTask reaches count.
		adapter = new BuddyAdapter(this, group, buddy);
		expandablelistview.setAdapter(adapter);
		expandablelistview.setGroupIndicator(null);

		expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list expand or collapse the group as usual.
				return false;
			}
		});

		expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {

				// Shows the group title and the tapped name, taken from the same buddy row and
				// position.
				Toast.makeText(
						Dataactivity.this,
						group[groupPosition] + " : "
								+ buddy[groupPosition][childPosition],
						Toast.LENGTH_SHORT).show();
				return false;
			}
		});

	}

	/**
	 * Reads every phone-number row from the contacts provider, which gives one entry per number
	 * for a contact with several numbers. It saves names and numbers as JSON in contactJson and
	 * then runs dodatachoose.
	 */
	private void getPhoneContacts() {

		ContentResolver resolver = getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		// A null cursor just yields an empty contact list; dodatachoose still runs, and count
		// becomes 0.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				// 得到联系人ID
				Long contactid = phoneCursor
						.getLong(PHONES_CONTACT_ID_INDEX);

				// 得到联系人头像ＩＤ
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				// 得到联系人头像Bitamp
				Bitmap contactPhoto = null;

				// photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
				if (photoid > 0) {
					// The photo is opened through the contact id, not the photo id read above.
					Uri uri = ContentUris.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts
							.openContactPhotoInputStream(resolver, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
				} else {
					contactPhoto = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher);
				}
				// The keys np_name and np_phone are the ones read back when building the
				// Peoplemodel list below.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("np_name", contactName);
				map.put("np_phone", phoneNumber);
				listData.add(map);
			}

		}
		Gson gson = new Gson();
		List<Peoplemodel> persons = new ArrayList<Peoplemodel>();
		for (int i = 0; i < listData.size(); i++) {
			Peoplemodel person = new Peoplemodel();
			person.setNp_name(listData.get(i).get("np_name"));
			person.setNp_phone(listData.get(i).get("np_phone"));
			persons.add(person);
		}
		contactJson = gson.toJson(persons);
		// Grouping runs before the cursor is closed below.
		dodatachoose();
		if (phoneCursor != null)
			phoneCursor.close();
	}

	/**
	 * 得到手机SIM卡通讯录联系人信息
	 **/
	private void getSIMContacts() {
		// Reads the SIM phonebook with the same projection and column indexes as getPhoneContacts,
		// skipping rows that have no number.
		ContentResolver resolver = this.getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
				null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);
				// Sim卡中没有联系人头像

			}

			// Closed only when the query returned a cursor.
			phoneCursor.close();
		}
	}

	/**
	 * Starts the call-log query off the main thread; token 0 and a null cookie suffice because the
	 * handler serves just this query. The default sort order puts the newest calls first, which
	 * onQueryComplete relies on to keep the latest call per number.
	 */
	private void Dodataone() {
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = new String[] { CallLog.Calls.DATE, // 日期
				CallLog.Calls.NUMBER, // 号码
				CallLog.Calls.TYPE, // 类型
				CallLog.Calls.CACHED_NAME, // 姓名
				CallLog.Calls._ID }; // id
		asyncQuery.startQuery(0, null, uri, projection, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
	}

	/**
	 * Reads adapter, which is assigned only once dodatachoose has run; with 5 groups,
	 * itemsLastIndex is 4 and lastIndex is 5.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getGroupCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;// 加上底部的loadMoreView项
		// 如果是自动加载,可以在这里放置异步加载数据的代码

	}

	/**
	 * Records the visible window: a first row of 3 with 5 rows visible gives a visibleLastIndex of
	 * 7.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	/**
	 * Receives the call-log result on the main thread, where the handler was created.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			System.out.println("cursor////////////////" + (cursor != null ? cursor.getCount() : 0));
			// A count above 0 means at least one call, so callLogs is never empty below.
			if (cursor != null && cursor.getCount() > 0) {
				callLogs = new ArrayList<CallLogBean>();
				SimpleDateFormat sfd = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// 光标移动到第一行
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// 日期
					java.sql.Date date = new java.sql.Date(cursor.getLong(cursor
							.getColumnIndex(CallLog.Calls.DATE)));
					// 号码
					String number = cursor
							.getString(cursor
									.getColumnIndex(CallLog.Calls.NUMBER));
					// 类型
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls.TYPE));
					// 姓名
					String cachedName = cursor
							.getString(cursor
									.getColumnIndex(CallLog.Calls.CACHED_NAME));
					int id = cursor.getInt(cursor
							.getColumnIndex(CallLog.Calls._ID));
					CallLogBean callLogBean = new CallLogBean();
					callLogBean.setId(id);
					callLogBean.setNumber(number);
					callLogBean.setName(cachedName);
					// A missing cached name falls back to the number, so every call has a display
					// name.
					if (cachedName == null || "".equals(cachedName))
						callLogBean.setName(number);
					callLogBean.setType(type);
					// Formatted with the same pattern that dodatachoose parses.
					callLogBean.setDate(sfd.format(date));
					callLogs.add(callLogBean);
				}
				if (callLogs.size() > 0) {
					String[] phones = new String[callLogs.size()];
					Gson gson = new Gson();
					List<Peoplemodel> persons = new ArrayList<Peoplemodel>();
					for (int i = 0; i < callLogs.size(); i++) {
						Peoplemodel person = new Peoplemodel();
						person.setNp_name(callLogs.get(i).getName());
						person.setNp_phone(callLogs.get(i).getNumber());
						person.setData(callLogs.get(i).getDate());
						phones[i] = callLogs.get(i).getNumber();
						persons.add(person);
					}
					// The HashSet drops repeated numbers, in no fixed order. Each unique number is
					// then matched to its first entry in callLogs, which is the newest because of
					// the query's sort order; for calls A, B, A, number A keeps the first A.
					List list = Arrays.asList(phones);
					Set numberSet = new HashSet(list);
					String[] numbers = (String[]) numberSet.toArray(new String[0]);

					// 每个号码只保留最近的一条通话记录
					List<Peoplemodel> latestCalls = new ArrayList<Peoplemodel>();
					for (int i = 0; i < numbers.length; i++) {
						for (int j = 0; j < callLogs.size(); j++) {
							// A null number in the call log makes phones hold null, and
							// numbers[i].equals then throws.
							if (numbers[i].equals(callLogs.get(j).getNumber())) {
								Peoplemodel person = new Peoplemodel();
								person.setNp_name(callLogs.get(j).getName());
								person.setNp_phone(callLogs.get(j).getNumber());
								person.setData(callLogs.get(j).getDate());
								latestCalls.add(person);
								break;
							}
						}
					
					}
					callJson = gson.toJson(latestCalls);
					// Contacts are loaded and grouped on this callback, which runs on the thread
					// that created the handler, here the main thread.
					getPhoneContacts();
				}
			} else {
				// With no call log every contact is one never called.
				callJson = "[]";
				getPhoneContacts();

			}
			super.onQueryComplete(token, cookie, cursor);
		}
	}

	/**
	 *  弹出框，进度加载
	 *
	 */
	public class ProgressTask extends AsyncTask<String, Integer, Void> {
		TextView textView;
		private CustomProgressDiolag pd;
		private Context context;
		/**
		 * Message codes for onProgressUpdate: the first value is the code and the second is its
		 * argument, either the new maximum or the step size.
		 */
		private final int SHOW_NUMBER = 1;
		private final int PROGRESS_INCREMENT = 2;
		private final int FAIL = -1;
		private Handler mHandler;

		public ProgressTask(Context context, Handler handler) {
			super();
			this.context = context;
			this.mHandler = handler;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.cancel();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDiolag(context);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setCancelable(false);
			pd.setTitle("请稍后，正在同步数据...");
			pd.setIndeterminate(true);
			pd.show();

		}


		@Override
		protected Void doInBackground(String... params) {
			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss sss");  
				String date = sDateFormat.format(new java.util.Date());  
				System.out.println("\u5f00\u59cb\u65f6\u95f4\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001/////"+date);  
				Thread.sleep(4000);
				// 等待联系人数据加载完成
				for(int i=0;i<10&&count==0;i++){
					Thread.sleep(1000);
					if(count==1||(i>5&&count!=0)){
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}  
			
		
			// If contacts took longer than about 14 s, count is still 0 here: the maximum becomes
			// 0, a single step of 0 follows, and the list is shown at once.
			publishProgress(SHOW_NUMBER,count);
			// i runs from 0 to count, so count + 1 steps are sent; with count 50 the bar reaches
			// 50 on the fiftieth step, and one more step follows.
			for(int i=0;i<=count;i++){
				// Every branch sleeps 10 ms per step, so 400 contacts take about 4 s to count up;
				// only count 0 sends steps of 0.
				if(count>=400){
					if(groupsReady==1){
						try {
							Thread.sleep(10);
							publishProgress(PROGRESS_INCREMENT,1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}else{
						try {
							Thread.sleep(10);
							publishProgress(PROGRESS_INCREMENT,1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}else if(count==0){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
						publishProgress(PROGRESS_INCREMENT,0);
				}else{
					try {
						Thread.sleep(10);
						publishProgress(PROGRESS_INCREMENT,1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			
		

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			switch (values[0]) {
			case SHOW_NUMBER:
				// Switches to a determinate bar whose maximum is count.
				pd.setMax(values[1]);
				pd.showNumerAndPercent();
				pd.setIndeterminate(false);
				break;
			case PROGRESS_INCREMENT:
				pd.setProgress(pd.getProgress() + values[1]);
				// With count 200 and progress 50 this gives 25.0 and shows 25%; with count 0 it is
				// 0/0, which is NaN, and Math.round turns that into 0%.
				double percent = ((double) pd.getProgress()
						/ (double) count * 100);
				pd.settextcontent(pd.getProgress() + "/" + count);
				int num = (int) Math.round(percent);
				pd.settextpersent(num + "%");
				pd.intdata();
				// The list becomes visible only here, when progress equals count.
				if (pd.getProgress() == count) {
					expandablelistview.setVisibility(View.VISIBLE);
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss sss");  
					String date = sDateFormat.format(new java.util.Date());  
					
					System.out.println("\u7ed3\u675f\u65f6\u95f4\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001\u3001/////"+date);  

				}

				break;
			case FAIL:
			
				break;
			}
		}

	}
}
