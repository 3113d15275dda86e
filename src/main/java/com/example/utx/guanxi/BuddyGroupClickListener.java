/*
 * A group click listener that keeps its BuddyActivity and returns false for every tap, so the list
 * still expands and collapses groups itself.
 */
package com.example.utx.guanxi;

import android.view.View;
import android.widget.ExpandableListView;

class BuddyGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final BuddyActivity activity;
    //构造器
    BuddyGroupClickListener(BuddyActivity buddyActivity) {
        activity = buddyActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return false;
    }
}
