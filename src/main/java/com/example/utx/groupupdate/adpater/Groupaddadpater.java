/*
 * Adapter over a list of string maps, one row each, showing the "name" value. Rows are inflated
 * once and then recycled. Every bind attaches a click listener to the row's image that remembers
 * the row position. A confirmed click removes that entry from the shared list and refreshes the
 * view.
 */
package com.example.utx.groupupdate.adpater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Groupaddadpater extends BaseAdapter{
	private Context context;
	/**
	 * Same list object the caller passed in; removals here change the caller's data.
	 */
	ArrayList<HashMap<String,String>> arrayList;
	HashMap<String,String> map;
	public Groupaddadpater(Context context,	ArrayList<HashMap<String,String>> arrayList)
	{this.context=context;
	this.arrayList=arrayList;}
	@Override
	public int getCount()
	{
		return arrayList.size();
	}
	@Override
	public Object getItem(int position)
	{
		return arrayList.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so ids shift after a removal.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//获取View
		 if(convertView == null) {
	            // Inflated only when no recycled row is offered; otherwise the old view is reused
	            // and refilled below.
	            LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(R.layout.group_add_update, null);
	     }
		 map=arrayList.get(position);
		TextView groupname=(TextView) 	convertView.findViewById(R.id.groups_text);
		 ImageView updategroup_img = (ImageView) convertView.findViewById(R.id.updategroup_img);
		 ImageView deletegroup_img = (ImageView) convertView.findViewById(R.id.reasenamegroup);
		 groupname.setText(map.get("name"));
		    // A new listener is attached on every bind, so a recycled row never keeps the position
		    // of the item it showed before.
		    updategroup_img.setOnClickListener(new ImgonClicklistener(position)); 
		
		return convertView;
	}
	class ImgonClicklistener implements View.OnClickListener {
	    private int position;
	    public ImgonClicklistener(int position){
	        this.position=position;
	    }

	    @Override
	    public void onClick(View v) {
	        // Only updategroup_img is given this listener, so the first case is the one that runs.
	        switch (v.getId()) {

	        // ask for confirmation, then remove the group
	        case R.id.updategroup_img:
	            new AlertDialog.Builder(context).setTitle("删除提示框").setMessage
	            ("确认删除该分组？").setPositiveButton("确定", 
	                    new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	System.out.println(arrayList.size());
	                	// Removes by the position captured at bind time. For example, deleting
	                	// position 0 of three rows makes the refresh rebind the former row 1 as
	                	// position 0 with a new listener.
	                	arrayList.remove(position);
	                	notifyDataSetChanged();
	                }
	            }).setNegativeButton("取消", null).show();
	            break;

	        default:
	            break;
	        }
	    }
	}
}
