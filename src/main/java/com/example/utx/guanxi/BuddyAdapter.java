/*
 * Turns category names into group rows and each category's names into child rows. A group row
 * shows the name, its child count and an arrow that reflects whether it is open. The arrow stands
 * in for the list's own indicator.
 */
package com.example.utx.guanxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.utx.R;

/**
 * 展开菜单的适配器：分类名称（带人数和展开标记）为分组，各分类下的人名为子项。
 * The list's own group indicator is switched off by its users, so the group row shows its state.
 */
public class BuddyAdapter extends ArrayExpandableAdapter<String> {

    public BuddyAdapter(Context context, String[] groups, String[][] children) {
        super(context, groups, children);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buddy_group, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.buddy_group_name);
        TextView count = (TextView) convertView.findViewById(R.id.buddy_group_count);
        TextView arrow = (TextView) convertView.findViewById(R.id.buddy_group_arrow);
        name.setText(groups[groupPosition]);
        // The count is the length of that group's child array, so a group with three names shows
        // "(3)", and an empty group shows "(0)".
        count.setText("(" + children[groupPosition].length + ")");
        // isExpanded is passed in by the list every time the row is drawn, so the arrow follows
        // expand and collapse without any state kept here.
        arrow.setText(isExpanded ? "▼" : "▶");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buddy_child, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.buddy_child_name);
        // Children are plain strings here, and each one is shown as is.
        name.setText(children[groupPosition][childPosition]);
        return convertView;
    }
}
