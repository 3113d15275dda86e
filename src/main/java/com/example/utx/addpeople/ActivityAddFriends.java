/*
 * Loads phone contacts into arrayList and keeps a parallel checked[] flag for each row. On confirm
 * it packs the flagged rows into Goforwalkmodel.Article objects and serialises them with Gson.
 * onCreate must load the contacts before sizing checked[], and the list must not grow afterwards.
 * The click handler, the adapter and returnContacts all index both with the same position.
 */
package com.example.utx.addpeople;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utx.R;
import com.example.utx.dsina.adpater.TwoAdapter;
import com.example.utx.usermodel.Goforwalkmodel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 从手机通讯录中勾选联系人，加入走动分组。
 * 选好后以结果码 1101 返回 listData：JSON 数组 [{"gp_name":..,"gp_phone":..}]
 */
public class ActivityAddFriends extends Activity implements OnItemClickListener {
	/** 与 Comefrends.RESULT_CODE 相同 */
	private static final int RESULT_CODE = 1101;
	/** 通讯录中要读的列：姓名、电话 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER };
	private ListView listView;
	private ArrayList<HashMap<String, String>> arrayList;
	private boolean[] checked;// 每个联系人是否勾选
	private Friendsadpater adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		arrayList = new ArrayList<HashMap<String, String>>();
		getPhoneContacts();
		checked = new boolean[arrayList.size()];
		intunt();
	}

	/**
	 * 读取手机联系人，号码为空的跳过
	 */
	private void getPhoneContacts() {
		// Queries phone rows rather than contacts, so a contact with several numbers appears once
		// per number. Rows are sorted by display name.
		Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, Phone.DISPLAY_NAME);
		// A null cursor leaves the list empty, and the list's empty view shows instead.
		if (phoneCursor == null) {
			return;
		}
		while (phoneCursor.moveToNext()) {
			// Column indexes follow PHONES_PROJECTION: 0 is the name and 1 the number.
			String phoneNumber = phoneCursor.getString(1);
			if (TextUtils.isEmpty(phoneNumber)) {
				continue;
			}
			String contactName = phoneCursor.getString(0);
			HashMap<String, String> map = new HashMap<String, String>();
			// A contact without a name is labelled by its number.
			map.put("np_name", TextUtils.isEmpty(contactName) ? phoneNumber : contactName);
			// Only spaces and dashes are stripped: "123 456-789" becomes "123456789", while "+" or
			// brackets stay.
			map.put("np_phone", phoneNumber.replace(" ", "").replace("-", ""));
			arrayList.add(map);
		}
		phoneCursor.close();
	}

	private void intunt() {
		ImageView back = (ImageView) findViewById(R.id.add_friends_back);
		TextView ok = (TextView) findViewById(R.id.add_friends_ok);
		listView = (ListView) findViewById(R.id.add_friends_listview);
		listView.setEmptyView(findViewById(R.id.add_friends_empty));
		adapter = new Friendsadpater(this, arrayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnContacts();
			}
		});
	}

	/**
	 * 点击一行切换勾选
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the flag changes here; the redraw lets getView copy it onto the row's checkbox.
		checked[position] = !checked[position];
		adapter.notifyDataSetChanged();
	}

	/**
	 * 把勾选的联系人返回给上一页
	 */
	private void returnContacts() {
		// The result keeps the on-screen contact order.
		ArrayList<Goforwalkmodel.Article> people = new ArrayList<Goforwalkmodel.Article>();
		for (int i = 0; i < arrayList.size(); i++) {
			if (checked[i]) {
				people.add(new Goforwalkmodel.Article(arrayList.get(i).get("np_name"),
						arrayList.get(i).get("np_phone")));
			}
		}
		// Confirming with nothing checked keeps the screen open and shows a hint.
		if (people.isEmpty()) {
			Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		// The list travels as a single JSON string extra, so Article needs no Parcelable support.
		setResult(RESULT_CODE, intent.putExtra("listData", new Gson().toJson(people)));
		finish();
	}

	/**
	 * 联系人行加上勾选框
	 */
	class Friendsadpater extends TwoAdapter {

		/**
		 * An inner class, so getView can read the activity's checked[] directly.
		 */
		Friendsadpater(Context context, ArrayList<HashMap<String, String>> arrayList) {
			super(context, arrayList, R.layout.add_friends_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			CheckBox check = (CheckBox) view.findViewById(R.id.add_friends_check);
			// Set from checked[] on every draw, so a recycled row shows the state of its current
			// position, not the one it last displayed.
			check.setChecked(checked[position]);
			return view;
		}
	}
}
