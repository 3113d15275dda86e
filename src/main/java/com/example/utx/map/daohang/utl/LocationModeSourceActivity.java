package com.example.utx.map.daohang.utl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.example.utx.R;
import com.example.utx.iconfont.IconView;
import com.example.utx.map.daohang.all.Mapbaseactivity;

/**
 * The route screen opened after "出发": extras "tag" ("11" drive, "22" bus, "33" walk),
 * "end_lat"/"end_lng" (the destination, as text), "user_id" and "et_id". Only the map library is
 * in the app (no location or route search), so it shows the destination and the chosen way to
 * travel.
 */
public class LocationModeSourceActivity extends Mapbaseactivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMapContentView(R.layout.locationmodesource, savedInstanceState);
        IconView back = (IconView) findViewById(R.id.locationmode_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mode = (TextView) findViewById(R.id.locationmode_mode);
        String tag = getIntent().getStringExtra("tag");
        // Any other tag, or none, leaves the travel mode text blank.
        if ("11".equals(tag)) {
            mode.setText("出行方式：驾车");
        } else if ("22".equals(tag)) {
            mode.setText("出行方式：公交");
        } else if ("33".equals(tag)) {
            mode.setText("出行方式：步行");
        } else {
            mode.setText("");
        }
        showDestination(getIntent().getStringExtra("end_lat"), getIntent().getStringExtra("end_lng"));
    }

    private void showDestination(String end_lat, String end_lng) {
        TextView place = (TextView) findViewById(R.id.locationmode_end);
        LatLng end;
        try {
            // A missing extra reaches parseDouble as null and throws NullPointerException. Text
            // that is not a number throws NumberFormatException. Both mean no destination.
            end = new LatLng(Double.parseDouble(end_lat), Double.parseDouble(end_lng));
        } catch (NumberFormatException | NullPointerException e) {
            place.setText("该事件没有目的地坐标");
            Toast.makeText(this, "该事件没有目的地坐标", Toast.LENGTH_SHORT).show();
            return;
        }
        // The extras are shown as received, e.g. "目的地：39.9，116.4".
        place.setText("目的地：" + end_lat + "，" + end_lng);
        // With a null snippet the marker carries only its title.
        drawMarker(end, "终点", null);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 15));
    }
}
