/*
 * Draws expandable groups whose children are {name, phone, data} string triples. It also acts as
 * the list's HeaderAdapter, deciding per top row whether the pinned header is hidden, shown or
 * pushed up. configureHeader fills both the group rows and the pinned header, so the two always
 * show the same group name.
 */
package com.example.utx.guanxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.utx.R;

/**
 * 关系分组的适配器：分组行与悬停标题同用 group_head 布局，子项显示姓名、电话和日期
 * (children[group][child] = {name, phone, data}).
 */
public class PinnedHeaderExpandableAdapter extends ArrayExpandableAdapter<String[]>
        implements PinnedHeaderExpandableListView.HeaderAdapter {
    private PinnedHeaderExpandableListView listView;

    public PinnedHeaderExpandableAdapter(String[][][] children, String[] groups, Context context,
                                         PinnedHeaderExpandableListView listView) {
        super(context, groups, children);
        this.listView = listView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_head, parent, false);
        }
        configureHeader(convertView, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pinned_child, parent, false);
        }
        // Each child array must have at least three entries, in the order name, phone and data, or
        // the reads below throw.
        String[] people = children[groupPosition][childPosition];
        ((TextView) convertView.findViewById(R.id.pinned_child_name)).setText(people[0]);
        ((TextView) convertView.findViewById(R.id.pinned_child_phone)).setText(people[1]);
        ((TextView) convertView.findViewById(R.id.pinned_child_data)).setText(people[2]);
        return convertView;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Any group position outside the array gets no header.
        if (groupPosition < 0 || groupPosition >= groups.length) {
            return PINNED_HEADER_GONE;
        }
        // 分组的最后一个子项在顶部时，下一分组把标题推上去
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            // For example, in a group of four children, child 3 at the top returns this state. In
            // a group with no children the count minus one is -1, so the group row itself also
            // returns this state.
            return PINNED_HEADER_PUSHED_UP;
        }
        // A collapsed group's own row at the top shows no header, because that row already shows
        // the group name.
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        }
        // This covers an expanded group's row at the top, and any child except the last.
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configureHeader(View header, int groupPosition) {
        ((TextView) header.findViewById(R.id.group_head_name)).setText(groups[groupPosition]);
    }
}
