/*
 * Adapter that binds a list of string maps to horizontallistview_item rows, putting each map's
 * "title" and "size" into two text views. The row whose position equals selectIndex is drawn red
 * and all others black; this code sets selectIndex only in the constructor.
 */
package com.example.utx.publicsentiment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HorizontalListViewAdpater extends BaseAdapter {

	private ArrayList<HashMap<String, String>> arrayList;
	private Context context;
	protected int selectIndex;
	private ListView horizontalListView;

	public HorizontalListViewAdpater(Context context,ArrayList<HashMap<String, String>> arrayList, int selectIndex, ListView horizontalListView) {
		super();
		this.arrayList = arrayList;
		this.context = context;
		this.horizontalListView = horizontalListView;
		// The given index becomes the highlighted position. A value matching no position
		// leaves every row black.
		this.selectIndex = selectIndex;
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
		// A row is inflated only when no recycled view is passed in; a reused view keeps its old
		// text and color until the lines below overwrite them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.horizontallistview_item, null);

		}
		TextView titleView = (TextView) convertView
				.findViewById(R.id.horizontalListview_title);
		TextView sizeView = (TextView) convertView
				.findViewById(R.id.horizontalListview_titlesize);
		// A map without "title" or "size" yields null, which is passed on to setText.
		HashMap<String, String> map = arrayList.get(position);
		String title = map.get("title");
		String size = map.get("size");
		titleView.setText(title);
		sizeView.setText(size);

		// Both branches set a color because a recycled row may still be red from another position;
		// with selectIndex 2, only position 2 shows red.
		if (selectIndex == position) {
			titleView.setTextColor(Color.RED);
			sizeView.setTextColor(Color.RED);
		} else {
			titleView.setTextColor(Color.BLACK);
			sizeView.setTextColor(Color.BLACK);
		}

		return convertView;
	}

}
