/*
 * Holds the group labels and the per-group child arrays behind an expandable list, and answers the
 * count, item and id queries from them. Subclasses only draw the group and child rows. groups[g]
 * and children[g] share the same group index. Every id is simply a position.
 */
package com.example.utx.guanxi;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

/**
 * 展开列表适配器的公共部分：分组名称数组和每组的子项数组（children[group][child]）。
 * BuddyAdapter (names) and PinnedHeaderExpandableAdapter ({name, phone, data}) draw the rows.
 */
abstract class ArrayExpandableAdapter<T> extends BaseExpandableListAdapter {
    protected Context context;
    protected String[] groups;
    /**
     * There must be one inner array for each group, since getChildrenCount reads
     * children[groupPosition].length, and a null or missing inner array throws there.
     */
    protected T[][] children;

    ArrayExpandableAdapter(Context context, String[] groups, T[][] children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group only, so children at the same index in different
        // groups get the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
