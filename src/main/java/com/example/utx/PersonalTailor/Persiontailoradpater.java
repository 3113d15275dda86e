package com.example.utx.PersonalTailor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of template fields, one checkbox each (keys "name" label, "id" field, "get" "1" when the
 * template already has the field). state holds an entry for every checked position.
 */
public class Persiontailoradpater extends BaseAdapter {
    /**
     * Keyed by list position, so entries hold only while arrayList keeps its order. An unchecked
     * position has no entry at all, never false.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
    private ArrayList<HashMap<String, String>> arrayList;
    private Context context;

    public Persiontailoradpater(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Fields the template already uses start checked, so an untouched resubmit keeps them.
        for (int i = 0; i < arrayList.size(); i++) {
            if ("1".equals(arrayList.get(i).get("get"))) {
                state.put(i, true);
            }
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.persiontailor_item, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.persiontailor_check);
        checkBox.setText(arrayList.get(position).get("name"));
        // The old listener belongs to the position this view showed before, so it goes first.
        checkBox.setOnCheckedChangeListener(null);
        // Presence of an entry, not its stored value, marks a box as checked.
        checkBox.setChecked(state.get(position) != null);
        // position is captured per bind, so the listener writes for the row this view now shows.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state.put(position, true);
                } else {
                    // Removing the entry keeps the rule that state holds only checked positions.
                    state.remove(position);
                }
            }
        });
        return convertView;
    }
}
