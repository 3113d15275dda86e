/*
 * Binds a list of template maps to rows of modeltailoer_item, turning stored codes into fixed
 * Chinese labels and a colour-coded review status. The adapter holds the caller's list itself, not
 * a copy, so edits to that list show once the adapter is notified. Positions in the list double as
 * item ids.
 */
package com.example.utx.PersonalTailor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the user's templates: keys "name", "shuoming" (description), "type" ("1" public,
 * "2" private) and "shenhe" (review: "-1" failed, "1" passed, otherwise pending).
 */
public class ModeltailoerAdpater extends BaseAdapter {
    private ArrayList<HashMap<String, String>> arrayList;
    private Context context;

    public ModeltailoerAdpater(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused without being reset, but every text and colour is set again
        // below, so no earlier item's status lingers.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.modeltailoer_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.modeltailoer_item_name);
        TextView type = (TextView) convertView.findViewById(R.id.modeltailoer_item_type);
        TextView shenhe = (TextView) convertView.findViewById(R.id.modeltailoer_item_shenhe);
        TextView shuoming = (TextView) convertView.findViewById(R.id.modeltailoer_item_shuoming);
        HashMap<String, String> map = arrayList.get(position);
        name.setText(map.get("name"));
        shuoming.setText(map.get("shuoming"));
        // Any type other than "1", a missing key included, is labelled a private template.
        if ("1".equals(map.get("type"))) {
            type.setText("公共模板");
        } else {
            type.setText("私人模板");
        }
        // Review codes: "-1" gives a red failure, "1" a teal success, and anything else, null
        // included, an orange pending text; for example, "0" shows as pending.
        if ("-1".equals(map.get("shenhe"))) {
            shenhe.setText("审核失败");
            shenhe.setTextColor(Color.RED);
        } else if ("1".equals(map.get("shenhe"))) {
            shenhe.setText("审核成功");
            shenhe.setTextColor(Color.parseColor("#02a7a9"));
        } else {
            shenhe.setText("审核中......");
            shenhe.setTextColor(Color.parseColor("#ffa500"));
        }
        return convertView;
    }
}
