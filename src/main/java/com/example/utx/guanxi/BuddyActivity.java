/*
 * Shows a fixed three-group contact list in an ExpandableListView, with a back image that closes
 * the screen. onCreate passes the group and buddy arrays to BuddyAdapter and toasts the group and
 * name of a tapped child. A long press runs onCreateContextMenu, which reads the pressed row's
 * position and then installs a group click listener that consumes every group tap, so afterwards
 * tapped groups stay as they are.
 */
package com.example.utx.guanxi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utx.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BuddyActivity extends Activity {

	 ExpandableListView expandablelistview;      //展开菜单容器
	 private ImageView imageView; //返回按钮
	    //展开菜单分类名称
	    private String[] group=new String[]{"一周联系一次","一个月联系一次","一年联系一次"};
	    //各分类下的人名
	    private String[][] buddy=new String[][]{
	            new String[]{"元芳","雷丶小贱","狄大人"},
	            new String[]{"高太后","士兵甲","士兵乙","士兵丙"},
	            new String[]{"艺术家","叫兽","攻城师","职业玩家"}};
	  //上下文菜单状态标记
	    private boolean toag=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buddy);
//      关系界面的照片返回按钮
        imageView = (ImageView)findViewById(R.id.guanxi_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
//        动态数据展开菜单的点击
	    expandablelistview=(ExpandableListView) findViewById(R.id.buddy_expandablelistview);
        //注册上下文菜单
        registerForContextMenu(expandablelistview);
        // The child click listener below indexes the same arrays, so buddy row i must hold the
        // names shown under group i.
        ExpandableListAdapter adapter=new BuddyAdapter(this, group, buddy);
        //为展开列表加载适配器
        expandablelistview.setAdapter(adapter);
        //设置为null，自定义展开图标
        expandablelistview.setGroupIndicator(null);
        //设置分类名称展开的监听
        expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        //设置分类名称关闭的监听
        expandablelistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        //为展开菜单提供监听
        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long l) {
                // Example: tapping the second child of the first group shows the first group name,
                // a colon and buddy[0][1].
                Toast.makeText(BuddyActivity.this, group[groupPosition]+" : "+buddy[groupPosition][childPosition], Toast.LENGTH_SHORT).show();
                // Returning false leaves the click unhandled, so the list's own child click
                // handling still runs.
                return false;
            }
        });

    }
    //为展开菜单创建上下文菜单
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because the expandable list is the only view registered for a context
        // menu here.
        ExpandableListView.ExpandableListContextMenuInfo info=(ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        //得到被长时间选择的部分的数据
        long packedPosition=info.packedPosition;
        //获得被长时间选择的分组类型位置
        ExpandableListView.getPackedPositionType(packedPosition);
        //得到被长时间选择的分类组
        int groupPosition= ExpandableListView.getPackedPositionGroup(packedPosition);
        //得到被长时间选择子项组
        int childPosition= ExpandableListView.getPackedPositionChild(packedPosition);
        toag=true;
        //拦截分组点击，分组不再响应展开
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Returning true marks every group tap as handled, so the list stops expanding and
                // collapsing groups; this replaces any earlier group click listener and stays for
                // the rest of the activity.
                return true;
            }
        });
        toag=false;
    }
}
