/*
 * Shows one hardware event's recorded track on the map. On first creation it opens the date
 * picker. A picked range is shown in the title text and posted to the server along with et_hardid.
 * The reply is parsed into points, which are drawn as a line with a start marker and an end
 * marker. The camera is then moved to fit them. Picking a new range clears the map and draws the
 * new track in place of the old one.
 */
package com.example.utx.map.daohang.all;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.iconfont.IconView;
import com.example.utx.map.daohang.all.fragment.Mapshowfragment;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The track of a hardware event (extra "et_hardid"): the user picks a date range in
 * Mapshowfragment, the recorded points of that range are fetched and drawn as a line from
 * "起点" to "终点".
 */
public class Mapshowactivity extends Mapbaseactivity {
    /**
     * Sent with startActivityForResult and checked in onActivityResult, so only the picker's
     * answer is read.
     */
    private static final int REQUEST_DATE = 1;
    // Mapshowfragment answers with this code, carrying "starttime" and "endtime".
    private static final int RESULT_DATE = 101;
    private String et_hardid;
    /**
     * These hold the picker's answer. They are sent as the startdate and enddate form fields, so
     * they must be set before dorequest runs.
     */
    private String starttime, endtime;
    private TextView dateText;
    private Dialog ddialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMapContentView(R.layout.mapshow_track, savedInstanceState);
        et_hardid = getIntent().getStringExtra("et_hardid");
        dateText = (TextView) findViewById(R.id.mapshow_track_date);
        IconView back = (IconView) findViewById(R.id.mapshow_track_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mapshow_track_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosedate();
            }
        });
        // The picker opens by itself only on first creation. A recreated activity gets a non-null
        // bundle and does not reopen it.
        if (savedInstanceState == null) {
            choosedate();
        }
    }

    private void choosedate() {
        Intent intent = new Intent(this, Mapshowfragment.class);
        // "" lets the picker start on today and allow about the last month.
        intent.putExtra("finally_time", "");
        startActivityForResult(intent, REQUEST_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another result code or missing data leaves the previous range and
        // track unchanged.
        if (requestCode == REQUEST_DATE && resultCode == RESULT_DATE && data != null) {
            starttime = data.getStringExtra("starttime");
            endtime = data.getStringExtra("endtime");
            dateText.setText(starttime + " 至 " + endtime);
            dorequest();
        }
    }

    private void dorequest() {
        ddialog = CustomProgressDialog.createLoadingDialog(this, "数据获取中......");
        // Back can close the dialog, but the request itself is not cancelled, so its reply is
        // still drawn.
        ddialog.setCancelable(true);
        ddialog.show();
        String url = "http://app.example/index.php/Home/hard/hard_gps_m";
        // A new Volley queue is created and started for each request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ddialog.dismiss();
                drawTrack(Publicunicode.decodeUnicode(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ddialog.dismiss();
                Toast.makeText(Mapshowactivity.this, "数据获取失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // These are the POST form fields. Their values come from the intent extra and the
                // last picked range.
                map.put("et_hardid", et_hardid);
                map.put("startdate", starttime);
                map.put("enddate", endtime);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * The reply is a JSON array of points in time order, [{"lat":..,"lng":..,"time":".."}]; any
     * other reply (an empty array, "-1", an error object) counts as no track.
     */
    private void drawTrack(String response) {
        ArrayList<ViewInfo> points;
        try {
            points = new Gson().fromJson(response, new TypeToken<ArrayList<ViewInfo>>() {
            }.getType());
        } catch (JsonParseException e) {
            // A reply that is not a JSON array of points throws here and is treated the same as an
            // empty track.
            points = null;
        }
        // The old line and markers are cleared before the check, so a range with no track leaves
        // the map blank.
        aMap.clear();
        if (points == null || points.isEmpty()) {
            Toast.makeText(this, "该时间段暂无轨迹", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LatLng> line = new ArrayList<LatLng>();
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (ViewInfo point : points) {
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            line.add(latLng);
            boundsBuilder.include(latLng);
        }
        // A line needs at least two points. A single point gets only the start marker.
        if (line.size() > 1) {
            aMap.addPolyline(new PolylineOptions().addAll(line).width(10).color(Color.parseColor("#02a7a9")));
        }
        // The first point in reply order becomes the start, with its time as the marker snippet.
        drawMarker(line.get(0), "起点", points.get(0).getTime());
        if (line.size() > 1) {
            drawMarker(line.get(line.size() - 1), "终点", points.get(points.size() - 1).getTime());
            // With two or more points, the camera fits the bounds of all of them with 100 pixels
            // of padding.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
        } else {
            // The bounds of a single point have no size, so the camera centres on that point at
            // zoom 15 instead.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(line.get(0), 15));
        }
    }
}
