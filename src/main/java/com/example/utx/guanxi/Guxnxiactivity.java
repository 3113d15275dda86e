/*
 * Builds a pinned-header expandable list of three contact-frequency groups from fixed arrays.
 * onCreate finds the list view first, then initData copies the data into fixed-size arrays and
 * attaches a PinnedHeaderExpandableAdapter. Its GroupClickListener keeps at most one group
 * expanded by tracking it in expandFlag.
 */
package com.example.utx.guanxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.utx.R;

public class Guxnxiactivity extends Activity {


    private String[] groups;
    private String[][][] peoples = new String[][][]{
            {{"同事", "phone", "data"}, {"同事", "phone", "data"}, {"同事", "phone", "data"}},
            {{"同事", "phone", "data"}, {"同事", "phone", "data"}, {"同事", "phone", "data"}}};
    /**
     * Sized for three groups of three children with three fields each; peoples fills only the
     * first two groups, so childrenData[2] keeps null entries.
     */
    private String[][][] childrenData = new String[3][3][3];
    private String[] groupData= new String[3];
    private PinnedHeaderExpandableListView explistview;
    private PinnedHeaderExpandableAdapter adapter;
    /**
     * Index of the one expanded group, or -1 when none is open.
     */
    private int expandFlag = -1;//控制列表的展开

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        // initView must run first because initData uses explistview.
        initView();
        initData();
    }

    private void initView() {
        explistview = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);
    }

    private void initData() {
        groups = new String[] {"一周联系一次","一个月联系一次","一年联系一次"};
        for(int index=0;index<groups.length;index++)
        {
            groupData[index] = groups[index];
        }
       for(int i=0;i<peoples.length;i++)
            for(int j=0;j<peoples[i].length;j++)
                for(int k=0;k<peoples[i][j].length;k++)
                {
                    childrenData[i][j][k] = peoples[i][j][k];
                }

        // Inflated with the list as parent but not attached, so the header gets the list's layout
        // parameters without becoming a child of it.
        explistview.setHeaderView(getLayoutInflater().inflate(R.layout.group_head,explistview, false));
        adapter = new PinnedHeaderExpandableAdapter(childrenData, groupData, getApplicationContext(),explistview);
        explistview.setAdapter(adapter);

    }
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                    long id) {
            // Example: with group 0 open, tapping group 2 collapses 0, expands 2, scrolls it to
            // the top and stores 2; tapping 2 again collapses it and resets the flag to -1.
            if (expandFlag == -1) {
                // 展开被选的group
                explistview.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            } else if (expandFlag == groupPosition) {
                explistview.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                explistview.collapseGroup(expandFlag);
                // 展开被选的group
                explistview.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                explistview.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            // Returning true stops the list's own toggle, so only this code changes which group is
            // expanded.
            return true;
        }

    }

}
