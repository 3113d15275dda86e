/*
 * Shows contacts, one call_item row per map, with the row's "name" and "number" values. Rows are
 * recycled through convertView, and both texts are set on every bind, so no value from an earlier
 * row remains. Item ids are positions.
 */
package Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.utx.R;

import java.util.ArrayList;
import java.util.HashMap;

//通话联系人列表适配器：每行显示姓名和电话
public class Calladpater extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> arrayList;

    public Calladpater(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.call_item, parent, false);
        }
        // The map for this position supplies both texts; a missing key leaves the text empty or
        // null as TextView treats it.
        HashMap<String, String> map = arrayList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.call_name);
        TextView number = (TextView) convertView.findViewById(R.id.call_number);
        name.setText(map.get("name"));
        number.setText(map.get("number"));
        return convertView;
    }
}
