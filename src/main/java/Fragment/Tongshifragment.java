/*
 * Shows the entries of one category (those whose et_typeid equals the contentname argument) in a
 * list, syncing them from a server into the local contente_table and falling back to that table
 * when offline or when the request fails. On activity creation it first checks the "tq" flag in
 * the "tag" preferences; if the flag is set, it posts the id of each local et_tixing=2 entry of
 * this category to a confirmation endpoint and clears the flag. It then runs the main load in
 * dorequest. A successful main load upserts each matching server row, decrypting names marked
 * et_aes "1", and rebuilds the shared arrayList. It then schedules runnable, which polls
 * dorequests every minute to refresh the anarchy status handed to the adapter until onStop removes
 * it.
 */
package Fragment;

import Adpater.Tongshiadpater;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

/**
 * 同事
 */
public class Tongshifragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; innet looks the list up inside it, so innet only works
	 * after onCreateView has run.
	 */
	private View prent;
	private ListView tongshi_listview;
	private String user_id;// 用户id
	private String contentname;// 传过来的名称
	SharedPreferences sharedPreferences;
	SQLiteHelper dbHelper;
	SQLiteDatabase db;
	/**
	 * Rows currently shown; rebuilt by dorequest or by the local queries, and reused as is by
	 * dorequests when only the status changes. Every map put here carries the same fifteen keys
	 * whatever its source.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	List<Allusermodel> mlist;
	/**
	 * Value of the "tq" flag; a non-empty value means pending confirmations are sent before the
	 * main load.
	 */
	String tq_tag = "";

	SharedPreferences sharedPreferencestag;// 数据修改添加的判断标签
	private Dialog loadingDialog;// 加载对话框
	/**
	 * Null until a status response other than "-1" arrives; passed to every adapter built here.
	 */
	private String anarchy;// 权限（记录有没有免扰模式）
	Handler handler=new Handler();
	/**
	 * Created on the first poll and reused by every later poll, unlike the one-off queues the
	 * other requests create.
	 */
	RequestQueue statusQueue;// 状态轮询的请求队列
	
	/**
	 * Expects an arguments bundle holding "user_id" and "contentname"; contentname is compared
	 * with et_typeid to choose which entries this list shows.
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		prent = LayoutInflater.from(getActivity()).inflate(R.layout.tongshil_fragment, null);
		// 获取传进来的数据
		Bundle bundle = getArguments();
		user_id = bundle.getString("user_id");
		contentname = bundle.getString("contentname");

		System.out.println("属性" + contentname);
		return prent;
	}

	/**
	 * Order matters: innet needs the view from onCreateView, and db and sharedPreferences must be
	 * set before dorequest, whose callbacks use both.
	 */
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		innet();
		dbHelper = new SQLiteHelper(getActivity());
		db = dbHelper.getReadableDatabase();
		// The "test" preferences hold the "aes" key and "iv" that dorequest reads when decrypting
		// names.
		sharedPreferences = getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
		// 判断有没有修改
		sharedPreferencestag = getActivity().getSharedPreferences("tag", Context.MODE_PRIVATE);
		tq_tag = sharedPreferencestag.getString("tq", "");

		// 判断网络有没有链接
		if (Networks.isNetworkAvailable(getActivity()) == true) {
			//判断是否需要大的请求
			if (!"".equals(tq_tag)) {
				// 查询该类型提醒的id
				String sql = "select et_id from contente_table where et_tixing=? and et_typeid=? ";
				// Selects every local entry of this category flagged et_tixing=2; each row gets
				// its own confirmation request.
				Cursor cursor = db.rawQuery(sql, new String[] { "2", contentname });
				if (cursor.moveToFirst()) {
					do {
						String content_id = cursor.getString(0);

						// One dialog per row; each dialog is captured by its own request's
						// callbacks and dismissed on success or on failure.
						Dialog dialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载中......");
						dialog.setCancelable(true);// 按返回键可以退出
						dialog.show();

						String url = "http://app.example/index.php/Home/messages/et_tixing";
						// A new queue per row; the requests run asynchronously, so the main load
						// below can start before any of them finishes.
						RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
						StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
							public void onResponse(String response) {
								dialog.dismiss();// 取消加载
								System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX确认提醒" + Publicunicode.decodeUnicode(response));
								if (Publicunicode.decodeUnicode(response).equals("1")) {
									System.out.println("111111XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX确认提醒" + Publicunicode.decodeUnicode(response));

								}

							}
						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								dialog.dismiss();// 取消加载
								System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);

							}
						}) {
							protected Map<String, String> getParams() throws AuthFailureError {
								Map<String, String> map = new HashMap<String, String>();
								map.put("et_id", content_id);// 提交到服务器的值
								return map;
							}
						};
						requestQueue.add(stringRequest);
					} while (cursor.moveToNext());
				}
				cursor.close();
				// 将标签修改掉（还原）
				SharedPreferences.Editor editor = sharedPreferencestag.edit();
				editor.putString("tq", "");
				editor.commit();
			}
			// 有网络的请求
			dorequest();
		} else {
			// 网络不可用，本地查询数据库 ,listview的数据放到map里面

			Toast.makeText(getActivity(), "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
			// The offline list is built from two queries into one list: first the et_tixing=1
			// rows, then the reminder rows appended after them.
			arrayList = new ArrayList<HashMap<String, String>>();
			// 查询实时
			String selectQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing ,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime FROM contente_table  where et_typeid=? and et_tixing=1 and et_epid!=18 order by et_pl_remind ASC";
			Cursor cursor = db.rawQuery(selectQuery, new String[] { contentname });
			// moveToNext on a fresh cursor moves to the first row, so this acts like moveToFirst;
			// an empty result adds nothing.
			if (cursor.moveToNext()) {
				do {

					HashMap<String, String> map = new HashMap<String, String>();
					// Column indexes follow the SELECT order: 8 is et_tixing and 9 is
					// et_kilometernum, which is why they are read out of key order.
					map.put("et_id", cursor.getString(0));
					map.put("ec_id", cursor.getString(1));
					map.put("time", cursor.getString(2));
					map.put("text", cursor.getString(3));
					map.put("user_id", user_id);
					map.put("end_lat", cursor.getString(4));
					map.put("end_lng", cursor.getString(5));
					map.put("et_hardid", cursor.getString(6));
					map.put("frequency", cursor.getString(7));
					map.put("kilometenum", cursor.getString(9));
					map.put("ep_type", cursor.getString(10));
					map.put("last_time", cursor.getString(11));
					map.put("et_pl_remind", cursor.getString(12));
					map.put("et_tixing", cursor.getString(8));
					map.put("et_addtime", cursor.getString(13));
					arrayList.add(map);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// Shows the first group at once; the adapter is replaced below after the reminders are
			// appended to the same list.
			tongshi_listview.setAdapter(new Tongshiadpater(getActivity(), arrayList, tongshi_listview, anarchy));

			// 查询提醒
			String remindQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing ,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime FROM contente_table  where et_typeid=? and et_tixing=2 or et_epid =18  and et_typeid=? order by et_pl_remind ASC";
			Cursor remindCursor = db.rawQuery(remindQuery, new String[] { contentname, contentname });
			if (remindCursor.moveToNext()) {
				do {

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("et_id", remindCursor.getString(0));
					map.put("ec_id", remindCursor.getString(1));
					map.put("time", remindCursor.getString(2));
					map.put("text", remindCursor.getString(3));
					map.put("user_id", user_id);
					map.put("end_lat", remindCursor.getString(4));
					map.put("end_lng", remindCursor.getString(5));
					map.put("et_hardid", remindCursor.getString(6));
					map.put("frequency", remindCursor.getString(7));
					map.put("kilometenum", remindCursor.getString(9));
					map.put("ep_type", remindCursor.getString(10));
					map.put("last_time", remindCursor.getString(11));
					map.put("et_pl_remind", remindCursor.getString(12));
					map.put("et_tixing", remindCursor.getString(8));
					map.put("et_addtime", remindCursor.getString(13));
					arrayList.add(map);
				} while (remindCursor.moveToNext());
			}
			remindCursor.close();
			tongshi_listview.setAdapter(new Tongshiadpater(getActivity(), arrayList, tongshi_listview, anarchy));

			// No network request runs in this branch, so nothing else will use the database.
			db.close();// 关闭数据库

		}

	}

	// 定时刷新状态的runnable
	Runnable runnable = new Runnable() {
		// Polls the status, then reposts itself 60000 ms (1*60*1000) later. Removing callbacks
		// first drops any other pending copy, such as one posted by dorequest, so the cycles do
		// not multiply.
		public void run() {
			// 使用runnable实现循环执行
			// 判断网络
			if (Networks.isNetworkAvailable(getActivity())) {
				dorequests();

			} else {
				// Only a toast; the runnable still reposts below, so polling goes on until onStop.
				Toast.makeText(getActivity(), "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
			}

			// 每隔1分钟执行一次run()
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1*60*1000);
		}
	};
	
	// 状态权限
	private void dorequests() {
		String url = "http://app.example/Home/Main/et_status";
		if (statusQueue == null) {
			statusQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			public void onResponse(String response) {
				System.out.println("动态改变XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX2//" + Publicunicode.decodeUnicode(response));
				// The decoded body is stored as the status unchanged.
				anarchy = Publicunicode.decodeUnicode(response);
				// -1权限不可用
				if (anarchy.equals("-1")) {
					// "-1" clears the status but leaves the current adapter in place, so the list
					// keeps its previous status until it is next rebuilt.
					anarchy = null;
				} else {
					// The response may arrive after the fragment is detached; in that case the
					// rebuild is skipped.
					if (getActivity() != null) {
						// Rebuilds the adapter over the existing arrayList with the new status;
						// the rows themselves are not fetched again.
						tongshi_listview.setAdapter(new Tongshiadpater(getActivity(), arrayList, tongshi_listview, anarchy));
					}
					
				}

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
				if (getActivity() == null) return;// 页面已离开，不再提示
				Toast.makeText(getActivity(), "获取数据失败，请检查网络配置！", Toast.LENGTH_SHORT).show();
			}
		}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Sent under "member_id", while the main load sends the same id as "user_id".
				map.put("member_id", user_id);// 提交到服务器的值
				return map;
			}
		};
		statusQueue.add(stringRequest);

	}

	/**
	 * Main load: posts user_id, then either stores and shows the server rows or, on error, shows
	 * the local rows. It needs db open and sharedPreferences set, both of which onActivityCreated
	 * does first.
	 */
	private void dorequest() {
		// 开启对话框
		loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "正在加载中......");
		loadingDialog.setCancelable(true);// 按返回键可以退出
		loadingDialog.show();

		String url = "https://app.example/index.php/Home/Main/utxmain";
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			private String aescode;
			
			public void onResponse(String response) {
				loadingDialog.dismiss();// 取消加载
				System.out.println("fenlei" + Publicunicode.decodeUnicode(response));
				// The list is replaced before the "1" check, so a "1" response leaves arrayList
				// empty while the adapter already on screen stays.
				arrayList = new ArrayList<HashMap<String, String>>();

				// The raw body compared with its quotes, that is the JSON string "1", means no
				// rows; returning here also skips db.close and the start of polling.
				if (response.equals("\"1\"")) {
					return;
				} else {

					// 解析数据
					Gson gson = new Gson();
					// After unicode decoding, the body must be a JSON array of Allusermodel
					// objects.
					mlist = gson.fromJson(Publicunicode.decodeUnicode(response), new TypeToken<List<Allusermodel>>() {
					}.getType());

					for (int i = 0; i < mlist.size(); i++) {
						// Starts as the stored name, so if decryption throws, the undecrypted name
						// is kept.
						String code = mlist.get(i).getEt_name();
						// 在本地存储里面读取aes
						aescode = sharedPreferences.getString("aes", "");
						String iv=sharedPreferences.getString("iv", "");
						
						// 把数据存入map里面
						HashMap<String, String> map = new HashMap<String, String>();
						// 判断是否属于本类型
						if (mlist.get(i).getEt_typeid().equals(contentname)) {

						// 首先判断是否加密，如果加密就解密在保存
						if (mlist.get(i).getEt_aes().equals("1")) {
							try {
								code = Newaes.decrypt(mlist.get(i).getEt_name(), aescode,iv);
								// A null result from decryption also falls back to the stored
								// name.
								if (code == null) {
									code = mlist.get(i).getEt_name();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							code = mlist.get(i).getEt_name();

						}

						// 查询数据库这条数据是不是存在，不存在就插入，存在的就更新
						Cursor cursor = db.query("contente_table", new String[] { "et_id", "et_name" }, "et_id=?",
								new String[] { mlist.get(i).getEt_id() }, null, null, null);
						if (cursor.moveToFirst()) {
							// 存在更新数据
							String sql = "update contente_table set ec_id=?,et_userid=?,et_name=?,et_time=?,et_address=?,et_lng=?,et_lat=?,et_bank=?,et_lasttime=?,et_frequency=?"
									+ ", et_kilometernum=?,et_lastet_kilometer=?,et_type=?,et_content=?,et_epid=?,et_hardid=?,et_typeid=?,et_aes=?,et_tixing=?,ep_type=?"
									+ ", et_addtime=?where et_id = ?";
							// The update leaves et_pl_remind, et_remind and listdata untouched, so
							// the values kept locally for an existing row survive each sync.
							db.execSQL(sql, new Object[] { mlist.get(i).getEc_id(), mlist.get(i).getEt_userid(), code, mlist.get(i).getEt_time(), mlist.get(i).getEt_address(),
									mlist.get(i).getEt_lng(), mlist.get(i).getEt_lat(), mlist.get(i).getEt_bank(), mlist.get(i).getEt_lasttime(), mlist.get(i).getEt_frequency(),
									mlist.get(i).getEt_kilometernum(), mlist.get(i).getEt_lastet_kilometer(), mlist.get(i).getEt_type(), mlist.get(i).getEt_content(),
									mlist.get(i).getEt_epid(), mlist.get(i).getEt_hardid(), mlist.get(i).getEt_typeid(), mlist.get(i).getEt_aes(), mlist.get(i).getEt_tixing(),
									mlist.get(i).getEp_type(), mlist.get(i).getEt_addtime(), mlist.get(i).getEt_id() });
						} else {
							// 不存在插入数据

							ContentValues cv = new ContentValues();
							cv.put("et_id", mlist.get(i).getEt_id());
							cv.put("ec_id", mlist.get(i).getEc_id());
							cv.put("et_userid", mlist.get(i).getEt_userid());
							cv.put("et_name", code);
							cv.put("et_time", mlist.get(i).getEt_time());
							cv.put("et_address", mlist.get(i).getEt_address());
							cv.put("et_lng", mlist.get(i).getEt_lng());
							cv.put("et_lat", mlist.get(i).getEt_lat());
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
							// et_addtime is put again below; ContentValues keeps the later put, so
							// the server's value is what gets stored.
							cv.put("et_addtime", "");
							cv.put("et_hardid", mlist.get(i).getEt_hardid());
							cv.put("et_typeid", mlist.get(i).getEt_typeid());
							cv.put("et_aes", mlist.get(i).getEt_aes());
							// 接受服务器传过来的et_tixing，判断是实体或者提醒
							cv.put("et_tixing", mlist.get(i).getEt_tixing());
							cv.put("ep_type", mlist.get(i).getEp_type());
							cv.put("et_addtime", mlist.get(i).getEt_addtime());
							cv.put("listdata", "");

							db.insert("contente_table", null, cv);
						}
						cursor.close();
						// Time used as the reminder: the event time for entries with an empty
						// frequency. For the others it is the et_pl_remind stored locally, which
						// for an existing row is the kept local value (the update above does not
						// overwrite it) and for a new row is the server's value.
						String time = null;
						if (mlist.get(i).getEt_frequency().equals("")) {
							// 时间为实际时间
							time = mlist.get(i).getEt_time();
						} else {
							String remindSql = "select et_pl_remind from contente_table  where et_id=?";
							Cursor remindCursor = db.rawQuery(remindSql, new String[] { mlist.get(i).getEt_id() });
							// If no row is found, time stays null and the map holds null under
							// et_pl_remind.
							if (remindCursor.moveToFirst()) {
								time = remindCursor.getString(0);
								System.out.println(mlist.get(i).getEt_name() + "time<><><>,.///////////////////////////" + time);
							}
							remindCursor.close();

						}
						System.out.println("////////////////////////////////////////////???????????????????????" + mlist.get(i).getEt_name() + "////////i" + i);
						// 详细数跳转的map集合
						map.put("et_id", mlist.get(i).getEt_id());
						// "time" holds et_time for both kinds of entry; the computed value goes
						// under et_pl_remind instead.
						map.put("time", mlist.get(i).getEt_time());
						map.put("text", code);
						map.put("user_id", user_id);
						map.put("end_lat", mlist.get(i).getEt_lat());
						map.put("end_lng", mlist.get(i).getEt_lng());
						map.put("et_hardid", mlist.get(i).getEt_hardid());
						map.put("frequency", mlist.get(i).getEt_frequency());
						map.put("ec_id", mlist.get(i).getEc_id());
						map.put("ep_type", mlist.get(i).getEp_type());
						map.put("last_time", mlist.get(i).getEt_lasttime());
						map.put("kilometenum", mlist.get(i).getEt_kilometernum());
						map.put("et_addtime", mlist.get(i).getEt_addtime());
						map.put("et_pl_remind", time);
						map.put("et_tixing", mlist.get(i).getEt_tixing());

						// 把数据放到集合里面
						arrayList.add(map);

						}
					}
					// Built once after the loop with the current status, which is still null on
					// the first load unless a poll has already answered.
					tongshi_listview.setAdapter(new Tongshiadpater(getActivity(), arrayList, tongshi_listview, anarchy));
					// After this the database stays closed until onActivityCreated opens it again.
					db.close();
					
					//再次更新状态
					if (isResumed()) {
						// Starts status polling one minute later, but only if the fragment is
						// still resumed, so a response arriving after onStop does not restart it.
						handler.postDelayed(runnable, 1*60*1000);
					}
				}
				

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
				loadingDialog.dismiss();// 取消加载
				if (getActivity() == null) { db.close(); return; }// 页面已离开，不再提示、不再刷新列表
				Toast.makeText(getActivity(), "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				// 查询数据库内的数据存入集合中
				arrayList = new ArrayList<HashMap<String, String>>();

				// 查询全部
				String selectQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing ,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime FROM contente_table  where et_typeid=? and et_tixing=1 order by et_time ASC";
				// Unlike the offline branch, this fallback filters only on et_tixing=1, with no
				// et_epid condition, and orders by et_time.
				Cursor cursor = db.rawQuery(selectQuery, new String[] { contentname });
				if (cursor.moveToNext()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("et_id", cursor.getString(0));
						map.put("ec_id", cursor.getString(1));
						map.put("time", cursor.getString(2));
						map.put("text", cursor.getString(3));
						map.put("user_id", user_id);
						map.put("end_lat", cursor.getString(4));
						map.put("end_lng", cursor.getString(5));
						map.put("et_hardid", cursor.getString(6));
						map.put("frequency", cursor.getString(7));
						map.put("kilometenum", cursor.getString(9));
						map.put("ep_type", cursor.getString(10));
						map.put("last_time", cursor.getString(11));
						map.put("et_pl_remind", cursor.getString(12));
						map.put("et_tixing", cursor.getString(8));
						map.put("et_addtime", cursor.getString(13));

						arrayList.add(map);
					} while (cursor.moveToNext());
				}
				cursor.close();

				tongshi_listview.setAdapter(new Tongshiadpater(getActivity(), arrayList, tongshi_listview, anarchy));

				// 查询提醒
				String remindQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing ,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime FROM contente_table  where et_typeid=? and et_tixing=2 order by et_time ASC";
				// Here the reminders are just the et_tixing=2 rows of this category, also ordered
				// by et_time and appended after the first group.
				Cursor remindCursor = db.rawQuery(remindQuery, new String[] { contentname });
				if (remindCursor.moveToNext()) {
					do {

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("et_id", remindCursor.getString(0));
						map.put("ec_id", remindCursor.getString(1));
						map.put("time", remindCursor.getString(2));
						map.put("text", remindCursor.getString(3));
						map.put("user_id", user_id);
						map.put("end_lat", remindCursor.getString(4));
						map.put("end_lng", remindCursor.getString(5));
						map.put("et_hardid", remindCursor.getString(6));
						map.put("frequency", remindCursor.getString(7));
						map.put("kilometenum", remindCursor.getString(9));
						map.put("ep_type", remindCursor.getString(10));
						map.put("last_time", remindCursor.getString(11));
						map.put("et_pl_remind", remindCursor.getString(12));
						map.put("et_tixing", remindCursor.getString(8));
						map.put("et_addtime", remindCursor.getString(13));
						arrayList.add(map);
					} while (remindCursor.moveToNext());
				}
				remindCursor.close();
				tongshi_listview.setAdapter(new Tongshiadpater(getActivity(), arrayList, tongshi_listview, anarchy));

				db.close();// 关闭数据库

			}
		}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", user_id);// 提交到服务器的值
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	/**
	 * Binds the list view from the root view; prent must already be inflated.
	 */
	private void innet() {
		tongshi_listview = (ListView) prent.findViewById(R.id.tongshi_listview);
	}
	@Override
	public void onStop() {
		// Removes any pending poll. Nothing here reposts it on resume, so polling restarts only
		// when a later successful main load schedules it while the fragment is resumed.
		handler.removeCallbacks(runnable);
		super.onStop();
	}
}
