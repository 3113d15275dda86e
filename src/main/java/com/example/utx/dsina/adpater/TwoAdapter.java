/*
 * Binds a list of contact maps to rows, one row per map, with the "np_name" and "np_phone" values
 * shown in the row's two_name and two_phone text views. The public constructor uses
 * two_adapter_item. The protected one lets a subclass choose another row layout, which must
 * contain both ids.
 */
package com.example.utx.dsina.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人列表：每行显示姓名（np_name）和电话（np_phone）。
 * 走动分组直接使用；选择联系人页用带勾选框的行布局（布局里同样有 two_name、two_phone）
 */
public class TwoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference, so the count and rows follow later changes to it
	 * once the adapter is told the data changed.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	private int layout;// 行布局

	public TwoAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
		this(context, arrayList, R.layout.two_adapter_item);
	}

	protected TwoAdapter(Context context, ArrayList<HashMap<String, String>> arrayList, int layout) {
		this.context = context;
		this.arrayList = arrayList;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only one layout is ever inflated here, so a recycled row already has both text views
			// and is simply refilled.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.two_name);
		TextView phone = (TextView) convertView.findViewById(R.id.two_phone);
		HashMap<String, String> map = arrayList.get(position);
		name.setText(map.get("np_name"));
		phone.setText(map.get("np_phone"));
		return convertView;
	}
}
