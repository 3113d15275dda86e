/*
 * Feeds a list of name/link maps to a list view, one row per map, with both values shown as plain
 * text. getView reuses the row view the list hands back and inflates publiccentime_item only when
 * there is none.
 */
package com.example.utx.publicsentiment;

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
 * News rows of one keyword: keys "name" (the title) and "link" (its address).
 */
public class PubliccentimeAdpater extends BaseAdapter {
    private ArrayList<HashMap<String, String>> arrayList;
    private Context context;

    public PubliccentimeAdpater(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        // The caller's list is kept, not copied, so its size and order are what the list shows.
        this.arrayList = arrayList;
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
        // The row id is its position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the text below is set for new and reused rows alike, so a
            // reused row never keeps the previous item's text.
            convertView = LayoutInflater.from(context).inflate(R.layout.publiccentime_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.publiccentime_item_name);
        TextView link = (TextView) convertView.findViewById(R.id.publiccentime_item_link);
        HashMap<String, String> map = arrayList.get(position);
        name.setText(map.get("name"));
        link.setText(map.get("link"));
        return convertView;
    }
}
