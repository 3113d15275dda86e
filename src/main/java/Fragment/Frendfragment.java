/*
 * Shows the signed-in user's list of records whose et_epid is "3", preferring fresh server data
 * and falling back to a local SQLite cache. When the network is up, it POSTs user_id to the
 * listmain endpoint and parses the JSON reply into Allusermodel objects. Each matching record's
 * name is decrypted when et_aes is "1", using the aes/iv pair from the "test" preferences. The
 * record is then inserted or updated in contente_table by et_id and turned into a row map for
 * Frendadpater. With no network, or when the request fails, the rows are read back from
 * contente_table instead. The database handle opened in onActivityCreated is shared by every path
 * and closed after the list is bound.
 */
package Fragment;

import Adpater.Frendadpater;

import android.app.Dialog;
import android.content.ContentValues;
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

public class Frendfragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; innet looks the list view up inside it.
	 */
	private View prent;

	/**
	 * Rows handed to Frendadpater, keyed "et_id", "time", "text", "user_id", "end_lat", "end_lng",
	 * "et_hardid", "frequency", "kilometenum", "ep_type", "last_time". It is replaced with a new
	 * list on every load path.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private ListView frend_listview;
	private String user_id;
	SQLiteDatabase db;
	private Dialog loadingDialog;
	List<Allusermodel> mlist;
	SharedPreferences sharedPreferences;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		prent = LayoutInflater.from(getActivity()).inflate(
				R.layout.frend_fragment, null);
		// The fragment's arguments must carry "user_id". It is copied into every row and sent as
		// the only POST parameter.
		user_id = getArguments().getString("user_id");
		return prent;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Must run before either load path calls setAdapter on frend_listview.
		innet();
		// 初始化数据库
		SQLiteHelper dbHelper = new SQLiteHelper(getActivity());
		db = dbHelper.getReadableDatabase();
		// Read before dorequest starts, so the "aes" and "iv" values are available when onResponse
		// decrypts names.
		sharedPreferences = getActivity().getSharedPreferences("test",
				getActivity().MODE_PRIVATE);
		if (Networks.isNetworkAvailable(getActivity())) {
			dorequest();
		} else {
			Toast.makeText(getActivity(), "当前网络不可用，请检查网络配置！",
					Toast.LENGTH_SHORT).show();
			arrayList = new ArrayList<HashMap<String, String>>();
			String selectQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_kilometernum,ep_type,et_lasttime FROM contente_table  where et_epid=? order by et_time ASC";

			// Index 2 becomes "time", index 3 becomes "text" and index 9 becomes "kilometenum".
			// For example, a cached row with et_name "abc" shows as text "abc".
			Cursor cursor = db.rawQuery(selectQuery, new String[] { "3" });
			// On a fresh cursor moveToNext lands on the first row. An empty table skips the loop
			// and binds an empty list.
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
					arrayList.add(map);
				} while (cursor.moveToNext());
			}
			cursor.close();

			frend_listview.setAdapter(new Frendadpater(getActivity(),
					arrayList, frend_listview));
			db.close();
		}
	}

	private void dorequest() {
		// Cancelable by the user. It is dismissed in both the success and the error callback.
		loadingDialog = CustomProgressDialog.createLoadingDialog(getActivity(),
				"正在加载中......");// 开始加载页面
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		String url = "https://app.example/index.php/Home/Main/listmain";
		RequestQueue requestQueue = Volley.newRequestQueue(getActivity()
				.getApplicationContext());
		final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingDialog.dismiss();
				System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX"+ Publicunicode.decodeUnicode(response));
				arrayList = new ArrayList<HashMap<String, String>>();
				// A body of exactly "1" in quotes (a JSON string) is treated as no data, so
				// nothing is parsed or rebound.
				if (!response.equals("\"1\"")) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>"+response);
					Gson gson = new Gson();
					// Unicode escapes are decoded before Gson parses the array into mlist.
					mlist = gson.fromJson(Publicunicode.decodeUnicode(response), new TypeToken<List<Allusermodel>>() {
					}.getType());// 解析json
					System.out.println("VVVVVVVVVVVVVVVVVVVVVVVVVVVV"+mlist.get(0).getEt_address());
					String code = "";
					String aescode = sharedPreferences.getString("aes", "");
					String iv = sharedPreferences.getString("iv","");
					for (int i = 0; i < mlist.size(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();

						// Only et_epid "3" records are cached and listed. The map made for any
						// other record is discarded.
						if (mlist.get(i).getEt_epid().equals("3")) {
							code = mlist.get(i).getEt_name();
							// When decrypt returns null or throws, code keeps the raw et_name
							// assigned just above.
							if (mlist.get(i).getEt_aes().equals("1"))// 解密
							{
								try {
									code = Newaes.decrypt(mlist.get(i)
											.getEt_name(), aescode, iv);
									if (code==null) {
										code=mlist.get(i).getEt_name();
									}
								} catch (Exception e) {

									e.printStackTrace();
								}
							} else {
								code = mlist.get(i).getEt_name();
							}
							// This lookup by et_id decides between update and insert, so repeated
							// loads upsert rather than duplicate records.
							Cursor cursor = db
									.query("contente_table",
											new String[] { "et_id", "et_name" },
											"et_id=?",
											new String[] { mlist.get(i)
													.getEt_id() }, null, null,
											null);

							System.out.println("/////////////////////////////////////tog"
									+ cursor.moveToFirst());
							if (cursor.moveToFirst()) {

								// Bind values follow the placeholder order, with et_id last for
								// the WHERE clause. et_remind, et_pl_remind, et_addtime and
								// listdata are not touched, so their local values survive a
								// refresh.
								String sql = "update contente_table set ec_id=?,et_userid=?,et_name=?,et_time=?,et_address=?,et_lng=?,et_lat=?,et_bank=?,et_lasttime=?,et_frequency=?, et_kilometernum=?,et_lastet_kilometer=?,et_type=?,et_content=?,et_epid=?,et_hardid=?,et_typeid=?,et_aes=?,et_tixing=?,ep_type=?where et_id = ?";
								db.execSQL(
										sql,
										new Object[] { mlist.get(i).getEc_id(),
												mlist.get(i).getEt_userid(),
												code,
												mlist.get(i).getEt_time(),
												mlist.get(i).getEt_address(),
												mlist.get(i).getEt_lng(),
												mlist.get(i).getEt_lat(),
												mlist.get(i).getEt_bank(),
												mlist.get(i).getEt_lasttime(),
												mlist.get(i).getEt_frequency(),
												mlist.get(i)
														.getEt_kilometernum(),
												mlist.get(i)
														.getEt_lastet_kilometer(),
												mlist.get(i).getEt_type(),
												mlist.get(i).getEt_content(),
												mlist.get(i).getEt_epid(),
												mlist.get(i).getEt_hardid(),
												mlist.get(i).getEt_typeid(),
												mlist.get(i).getEt_aes(),
												mlist.get(i).getEt_tixing(),
												mlist.get(i).getEp_type(),
												mlist.get(i).getEt_id() });// 使用execSQL方法，操作数据
							} else {

								ContentValues cv = new ContentValues();
								cv.put("et_id", mlist.get(i).getEt_id());
								cv.put("ec_id", mlist.get(i).getEc_id());
								cv.put("et_userid", mlist.get(i).getEt_userid());
								// Stores the decrypted name, so the offline path can show readable
								// text without decrypting again.
								cv.put("et_name", code);
								cv.put("et_time", mlist.get(i).getEt_time());
								cv.put("et_address",
										mlist.get(i).getEt_address());
								cv.put("et_lng", mlist.get(i).getEt_lng());
								cv.put("et_lat", mlist.get(i).getEt_lat());
								cv.put("et_bank", mlist.get(i).getEt_bank());
								cv.put("et_lasttime",
										mlist.get(i).getEt_lasttime());
								cv.put("et_frequency",
										mlist.get(i).getEt_frequency());
								cv.put("et_kilometernum",
										mlist.get(i).getEt_kilometernum());
								cv.put("et_lastet_kilometer",
										mlist.get(i).getEt_lastet_kilometer());
								cv.put("et_type", mlist.get(i).getEt_type());
								cv.put("et_content",
										mlist.get(i).getEt_content());
								cv.put("et_epid", mlist.get(i).getEt_epid());
								// New rows start with empty et_remind, et_addtime and listdata.
								// Later updates never overwrite these columns.
								cv.put("et_remind", "");
								cv.put("et_pl_remind",
										mlist.get(i).getEt_pl_remind());
								cv.put("et_addtime", "");
								cv.put("et_hardid", mlist.get(i).getEt_hardid());
								cv.put("et_typeid", mlist.get(i).getEt_typeid());
								cv.put("et_aes", mlist.get(i).getEt_aes());
								cv.put("et_tixing", mlist.get(i).getEt_tixing());
								cv.put("ep_type", mlist.get(i).getEp_type());
								cv.put("listdata", "");
								// 最后插入数据
								db.insert("contente_table", null, cv);
							}
							cursor.close();

							// Uses the same keys as the cached-row path, so the adapter reads
							// online and offline rows alike.
							map.put("et_id", mlist.get(i).getEt_id());
							map.put("time", mlist.get(i).getEt_time());
							map.put("text", code );
							map.put("user_id", user_id);
							map.put("end_lat", mlist.get(i).getEt_lat());
							map.put("end_lng", mlist.get(i).getEt_lng());
							map.put("et_hardid", mlist.get(i).getEt_hardid());
							map.put("frequency", mlist.get(i).getEt_frequency());

							map.put("ep_type", mlist.get(i).getEp_type());
							map.put("last_time", mlist.get(i).getEt_lasttime());
							map.put("kilometenum",
									mlist.get(i).getEt_kilometernum());

							arrayList.add(map);
						}

					}

					frend_listview.setAdapter(new Frendadpater(getActivity(),
							arrayList, frend_listview));
					// Closing here means the handle is usable again only after onActivityCreated
					// reopens it.
					db.close();
				}

			}
		},

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+error);

				// When the fragment is detached there is no context for the toast or the adapter,
				// so only the database is released.
				if (getActivity() == null) { db.close(); return; }// 页面已离开，不再提示、不再刷新列表
				Toast.makeText(getActivity(), "获取数据失败，请检查网络配置！",
						Toast.LENGTH_SHORT).show();
				arrayList = new ArrayList<HashMap<String, String>>();
				String selectQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_kilometernum,ep_type,et_lasttime FROM contente_table  where et_epid=? order by et_time ASC";

				// Same et_epid "3" fallback query and column-to-key mapping as the offline branch
				// in onActivityCreated.
				Cursor cursor = db.rawQuery(selectQuery, new String[] { "3" });

				if (cursor.moveToNext()) {
					do {
						HashMap<String, String> map = new HashMap<String, String>();
						// et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_kilometernum,ep_type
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
						arrayList.add(map);
					} while (cursor.moveToNext());
				}
				cursor.close();

				frend_listview.setAdapter(new Frendadpater(getActivity(),
						arrayList, frend_listview));
				db.close();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Sent as form fields of the POST body.
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", user_id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	private void innet() {

		// prent has to be inflated already, which onCreateView guarantees before onActivityCreated
		// runs.
		frend_listview = (ListView) prent.findViewById(R.id.frend_listview);
	}

}
