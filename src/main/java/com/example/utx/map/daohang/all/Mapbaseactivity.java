package com.example.utx.map.daohang.all;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.utx.R;

/**
 * A screen around one AMap MapView (id map in its layout): starts the map, hides the zoom
 * buttons, passes the activity's life cycle on to the map and draws text markers.
 */
public abstract class Mapbaseactivity extends Activity {
    protected MapView mapView;
    protected AMap aMap;

    /**
     * Subclasses must call this in onCreate before touching mapView or aMap, because the life
     * cycle overrides below use mapView unchecked.
     */
    protected void setMapContentView(int layout, Bundle savedInstanceState) {
        setContentView(layout);
        mapView = (MapView) findViewById(R.id.map);
        // The map is created from the saved state before getMap is asked for it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Zoom buttons are hidden; gestures and camera moves still zoom.
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * A marker showing its name as black text on the b1 background, like the live event map's.
     */
    protected void drawMarker(LatLng latLng, String name, String snippet) {
        // The view is never attached; fromView only renders it into the marker's bitmap, so the
        // application context is enough.
        TextView textView = new TextView(getApplicationContext());
        textView.setText(name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.b1);
        aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(textView)).title(name).snippet(snippet));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
