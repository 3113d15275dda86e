/*
 * Renders reminder rows and records which rows the user ticks. Each row is a map with "id",
 * "ettime", "et_name" and "et_ferquency". Checked rows are kept in the public state map, keyed by
 * row position; Contentnofinish reads it to collect the ids to submit. An entry exists only while
 * its box is checked. Views are recycled, so getView rebinds every field and the checkbox each
 * time.
 */
package com.example.utx.contentnofinish;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Contentadpater extends BaseAdapter {
    /**
     * Maps position to true for checked rows; unchecked rows have no entry, so size() is the
     * number of ticked rows.
     */
    public HashMap<Integer,Boolean> state = new HashMap<Integer, Boolean>();
    private ArrayList<HashMap<String,String>> arrayList;
    private Context context;

    public Contentadpater(Context ctx, ArrayList<HashMap<String,String>> arrayList) {
        this.arrayList=arrayList;
        this.context = ctx;

    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {

        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflate only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(
                    R.layout.contentnofinish_other, null);

        }
        final TextView id = (TextView) convertView.findViewById(R.id.content_id);
        TextView time = (TextView) convertView.findViewById(R.id.nofinish_time);
        TextView name=(TextView)convertView.findViewById(R.id.nofinsh_name);
        CheckBox contentcheckBox=(CheckBox)convertView.findViewById(R.id.nifinsh_check);
        TextView contentfrequency=(TextView)convertView.findViewById(R.id.nofinish_frequency);
        /////checkbox样式大小改变
        Drawable drawable = context.getResources().getDrawable(R.drawable.checkbox_style);
        //////////按屏幕宽度动态调整图标大小
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int height = display.getHeight(); //height:屏幕高度，width:屏幕宽度
        int width = display.getWidth();
        System.out.println("、、、、、、、、、、、、、、、、、、、、、屏幕的分辨率"+height+"??"+width);
        // setCompoundDrawables draws at the drawable's own bounds, so they must be set first;
        // screens 1080 pixels wide or wider get a 60x60 icon, others 30x30.
        if (width>=1080){
            drawable.setBounds(0, 0, 60, 60);
        }else {
            drawable.setBounds(0,0,30,30);
        }
        contentcheckBox.setCompoundDrawables(drawable, null, null, null);
        HashMap<String,String> map = arrayList.get(position);
        // Every row needs a non-null "et_ferquency". The daily, weekly and yearly values become a
        // "remind daily/weekly/yearly," prefix; any other value shows nothing.
        if (map.get("et_ferquency").equals("每天")){
            contentfrequency.setText("每天提醒，");
        }else if (map.get("et_ferquency").equals("每周")){
            contentfrequency.setText("每周提醒，");
        }else if (map.get("et_ferquency").equals("每年")){
            contentfrequency.setText("每年提醒，");
        }else {
            contentfrequency.setText("");
        }
        id.setText(map.get("id"));
        time.setText(map.get("ettime"));
        name.setText(map.get("et_name"));
        // The listener is attached before setChecked below, so the state write that setChecked
        // triggers goes to this row's position, not the position the recycled view showed before.
        contentcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    System.out.println("checketaldasodpjasd////////////"+id.getText().toString());
                    state.put(position, isChecked);
                }else {
                    state.remove(position);
                }
            }
        });
        ///在获取时转换为boolean，不相等都可以，即使是Null也行
        boolean res = state.get(position) == null ? false : true;
        contentcheckBox.setChecked(res);
        return convertView;
    }

}
