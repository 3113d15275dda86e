/*
 * Lists events with the same row binding as Alldapater but offers only postponing; the give-up
 * button is hidden on every row. Rows with a time get a TongshiDelayClickListener that carries the
 * row's own "user_id". When the dialog opens, that listener resets date_time, date and event_time,
 * then fills them from each wheel move. RemindLaterClickListener reads date_time and stores
 * loadingDialog here.
 */
package Adpater;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//分类（同事）事件列表适配器：每行可延迟
public class Tongshiadpater extends BaseAdapter {
    Context context;
    Dialog loadingDialog;// 加载对话框
    List<String> reasons;// 原因列表
    ArrayAdapter<String> reasonAdapter;
    String date_time;// 延迟后的时间 yyyy-MM-dd HH:mm，null 为未选择
    String date;// 延迟后的日期 yyyy-MM-dd
    String event_time;// 延迟后的时刻 HH:mm
    String count_time;
    String date_id;// 最近延迟成功的事件id
    RequestQueue requestQueue;// 请求队列，首次请求时创建，之后重用

    private ArrayList<HashMap<String, String>> arrayList;
    private ListView listView;
    private String anarchy;// 状态轮询返回的通知id，null 为没有变化

    public Tongshiadpater(Context context, ArrayList<HashMap<String, String>> arrayList, ListView listView, String anarchy) {
        this.context = context;
        this.arrayList = arrayList;
        this.listView = listView;
        this.anarchy = anarchy;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_other, parent, false);
        }
        HashMap<String, String> map = arrayList.get(position);
        // Shared binding fills the texts, status mark and button bar, and returns the hidden
        // event-id view.
        TextView id = Alldapater.bindRow(convertView, map, anarchy, position);
        TextView waitButton = (TextView) convertView.findViewById(R.id.event_waittext);// 延迟
        // Hidden on every bind, so a recycled row never shows give up.
        convertView.findViewById(R.id.event_giveuptext).setVisibility(View.GONE);

        // A row without a time cannot be postponed.
        if (Alldapater.valueOf(map.get("time")).equals("")) {
            waitButton.setVisibility(View.GONE);
        } else {
            waitButton.setVisibility(View.VISIBLE);
            // The user id comes from each row's map, not from the adapter.
            waitButton.setOnClickListener(new TongshiDelayClickListener(this, map, id, map.get("user_id")));
        }
        return convertView;
    }
}
