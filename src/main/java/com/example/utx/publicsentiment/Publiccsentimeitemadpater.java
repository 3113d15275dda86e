/*
 * Adapter for publiccsentimeitem_other rows, each showing a map's "title" and "id" with a delete
 * icon shown only when mode is not 0. Tapping the icon posts the row's id to a server endpoint
 * through Volley and, on a reply, drops that map from the shared list and refreshes. The other
 * public methods hide, remove or reorder entries by index and then trigger a redraw.
 */
package com.example.utx.publicsentiment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.iconfont.IconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Publiccsentimeitemadpater extends BaseAdapter {
	private int mode;
	/**
	 * -1 means no position is hidden; hideView and swapView set it and showHideView resets it.
	 */
	private int hidePosition = -1;

	private ArrayList<HashMap<String, String>> arrayList;
	private Context context;

	public Publiccsentimeitemadpater(Context context, ArrayList<HashMap<String, String>> arrayList, int mode) {
		this.arrayList = arrayList;
		this.context = context;
		this.mode=mode;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.publiccsentimeitem_other, null);
		}
		
		final TextView titleView = (TextView) convertView
				.findViewById(R.id.item_name);
		final TextView idView = (TextView) convertView
				.findViewById(R.id.item_id);
		
		IconView delete=(IconView)convertView.findViewById(R.id.item_delet);
		final HashMap<String, String> map = arrayList.get(position);
		String title = map.get("title");
		final String id = map.get("id");
		titleView.setText(title);
		idView.setText(id);
		if(mode==0){
			delete.setVisibility(View.GONE);
		}else{
			delete.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind, replacing the one a recycled row held, so map
		// and id refer to the position bound last.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url="http://api.example/Home/news/news_del";
				RequestQueue queue = Volley.newRequestQueue(context);
				StringRequest request= new StringRequest(Request.Method.POST,
						url, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// This removes the item this row showed when it was tapped.
								arrayList.remove(map);
								// The remove above matches by equals, so with duplicate maps the
								// first equal entry is dropped.
								Toast.makeText(context, "删除成功！",Toast.LENGTH_SHORT).show();
								System.out.println("删除。。。"+Publicunicode.decodeUnicode(response));
								notifyDataSetInvalidated();  
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On failure the list is left unchanged.
								Toast.makeText(context, "删除失败，请检查网络",Toast.LENGTH_SHORT).show();
						
							}
				}){  
					@Override  
				    protected Map<String,String> getParams() {  
				       Map<String,String> map = new HashMap<String,String>();
				       // news_id is the id of the item this row showed when it was tapped.
				       map.put("news_id", id);
				       return map;  
				    }
			     };
			     queue.add(request);
			}
		});
		
		return convertView;
	}

	 public void hideView(int pos) {   
	     hidePosition = pos;   
	     notifyDataSetChanged();   
	 }   
	  
	 public void showHideView() {   
	     hidePosition = -1;   
	     notifyDataSetChanged();   
	 }   
	  
	 public void removeView(int pos) {   
	     // pos is an int, so this removes by index; a pos outside 0..size-1 throws
	     // IndexOutOfBoundsException.
	     arrayList.remove(pos);   
	     notifyDataSetChanged();   
	 }   
	  
	 public void swapView(int draggedPos, int destPos) {   
	     // 从前向后拖动，其他item项依次前移   
	     if (draggedPos < destPos) {   
	         // Inserting at destPos+1 before removing the earlier index lands the item at destPos:
	         // dragging 1 to 3 adds at 4, removes 1, and the item ends at 3.
	         arrayList.add(destPos + 1, (HashMap<String, String>) getItem(draggedPos));  
	         arrayList.remove(draggedPos);   
	     }   
	     // 从后向前拖动，其他item项依次后移   
	     else if (draggedPos > destPos) {   
	         // Inserting first shifts the dragged item one place right, hence removing
	         // draggedPos+1: dragging 3 to 1 adds at 1, removes 4, and the item ends at 1.
	         arrayList.add(destPos, (HashMap<String, String>) getItem(draggedPos));   
	         arrayList.remove(draggedPos + 1);   
	     }   
	     // When both positions are equal the list is untouched, but destPos is still marked
	     // hidden.
	     hidePosition = destPos;   
	     notifyDataSetChanged();   
	 } 
}
