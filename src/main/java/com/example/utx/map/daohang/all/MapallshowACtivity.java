/*
 * Shows a live map with one trip's end point and the reported positions of its users, refreshed by
 * polling. onCreate sets up the MapView lifecycle and reads "et_id", then initView hides the zoom
 * buttons, requests once and schedules a runnable. That runnable re-requests every 20 seconds
 * until onDestroy removes it. Each response is decoded, parsed by Gson into parallel arrays of
 * names and coordinates, and drawn as text-label markers after the map is cleared, with the camera
 * fitted to them. The fields markerLat, markerLng and markerName pass one point at a time from the
 * drawing loop into drawMarkers.
 */
package com.example.utx.map.daohang.all;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.usermodel.Mapshowmodel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//实时地图
public class MapallshowACtivity extends Activity implements AMap.OnMapClickListener {
    private MapView mapView;
    private AMap aMap;
    private CameraUpdate cameraUpdate;

    private ArrayList<ViewInfo> viewInfos = new ArrayList<>();
    private String et_id;
    /**
     * Used as scratch space for whichever point is being parsed, so after a response it holds the
     * last parsed coordinate rather than always the end point.
     */
    private double et_lat, et_lng;
    /**
     * Parallel to names, where index 0 is the end point and index i is user i-1.
     */
    private double[] lats, lngs;
    /**
     * Set by the drawing loop just before each drawMarkers call, which reads them.
     */
    private double markerLng, markerLat;
    private String markerName;
    private String[] names;
    private int i;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These translucent window flags exist only from KitKat (API 19), so older devices keep
        // the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  //透明导航栏
        }

        setContentView(R.layout.ac_specifylocation);
// 获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        bm = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.site_poi_blank_u);
        et_id = getIntent().getStringExtra("et_id");
        initView();
    }

    /**
     * 初始化AMap对象
     */
    private void initView() {
        // aMap is null only on the first call, so the map settings and the polling schedule are
        // set up once.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false); //隐藏缩放按钮
            dorequest();
            // The first repeat comes 20 seconds after this initial request, and the runnable then
            // reschedules itself.
            handler.postDelayed(runnable,20000);

        }
    }

    private int markerCounts;
    private RequestQueue requestQueue; // 每次轮询共用一个请求队列

    private void dorequest() {

        String url = "https://api.transit.example/index.php/Home/Main/coordinate";
        // Created lazily on the first request and reused by every later poll.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX地图事件" + Publicunicode.decodeUnicode(response));
                Gson gson = new Gson();
                Mapshowmodel maps = gson.fromJson(Publicunicode.decodeUnicode(response), Mapshowmodel.class);
                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX地图事件maps.getUser().size()" + maps.getUser().size());
                // With no users the arrays have length one and hold only the end point labelled
                // "终点".
                if (maps.getUser().size() == 0) {
                    names = new String[1];
                    lats = new double[1];
                    lngs = new double[1];
                    et_lat = Double.parseDouble(maps.getEt_lat());
                    et_lng = Double.parseDouble(maps.getEt_lng());
                    names[0] = "终点";
                    lats[0] = et_lat;
                    lngs[0] = et_lng;
                } else {
                    // One slot per user plus one for the end point.
                    names = new String[maps.getUser().size() + 1];
                    lats = new double[maps.getUser().size() + 1];
                    lngs = new double[maps.getUser().size() + 1];
                    for (int i = 0; i < maps.getUser().size() + 1; i++) {
                        // If the only user has an empty pl_lat, the arrays are rebuilt at length
                        // one on every pass, so only the end point is drawn. Otherwise filling
                        // matches the multi-user branch.
                        if (maps.getUser().size() == 1) {
                            if (maps.getUser().get(0).getPl_lat().equals("")) {
                                names = new String[1];
                                lats = new double[1];
                                lngs = new double[1];
                                et_lat = Double.parseDouble(maps.getEt_lat());
                                et_lng = Double.parseDouble(maps.getEt_lng());
                                names[0] = "终点";
                                lats[0] = et_lat;
                                lngs[0] = et_lng;
                            } else {
                                if (i == 0) {
                                    et_lat = Double.parseDouble(maps.getEt_lat());
                                    et_lng = Double.parseDouble(maps.getEt_lng());
                                    names[0] = "终点";
                                    lats[0] = et_lat;
                                    lngs[0] = et_lng;
                                } else {
                                    if (!maps.getUser().get(i - 1).getPl_lat().equals("")) {
                                        et_lat = Double.parseDouble(maps.getUser().get(i - 1).getPl_lat());
                                        et_lng = Double.parseDouble(maps.getUser().get(i - 1).getPl_lng());
                                        names[i] = maps.getUser().get(i - 1).getUesr_name();
                                        System.out.println("///////////////////////////kk/////////" + lats[i]);
                                        lats[i] = et_lat;
                                        lngs[i] = et_lng;
                                    }
                                }
                            }
                        } else {
                            if (i == 0) {
                                et_lat = Double.parseDouble(maps.getEt_lat());
                                et_lng = Double.parseDouble(maps.getEt_lng());
                                names[0] = "终点";
                                lats[0] = et_lat;
                                lngs[0] = et_lng;
                            } else {
                                // Users whose pl_lat is empty leave names[i] null, and the drawing
                                // loop skips those slots. For example, with users A, B and C where
                                // B has no position, names becomes [终点, A, null, C] and markers
                                // are drawn for indices 0, 1 and 3.
                                if (!maps.getUser().get(i - 1).getPl_lat().equals("")) {
                                    et_lat = Double.parseDouble(maps.getUser().get(i - 1).getPl_lat());
                                    et_lng = Double.parseDouble(maps.getUser().get(i - 1).getPl_lng());
                                    names[i] = maps.getUser().get(i - 1).getUesr_name();
                                    System.out.println("///////////////////////////kk/////////" + lats[i]);
                                    lats[i] = et_lat;
                                    lngs[i] = et_lng;
                                }
                            }
                        }
                    }
                }
                // Collects every drawn point so the camera can show all of them at once.
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                // Removes the previous poll's markers so each refresh shows only the latest
                // positions.
                aMap.clear();
                for (int k = 0; k < lats.length; k++) {
                    if (names[k] == null) continue; // 没有位置的人不画
                    System.out.println("///////////////////////////kk///" + k + "//////" + lats[k]);
                    markerLat = lats[k];
                    markerLng = lngs[k];
                    markerName = names[k];
                    boundsBuilder.include(new LatLng(markerLat, markerLng));
                    drawMarkers();
                }
                // names[0] is filled in every branch above, so at least the end point is always
                // included before the bounds are built.
                LatLngBounds bounds = boundsBuilder.build();
                // Fits the camera to the bounds with 100 pixels of padding.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only printed, and the next scheduled poll tries again.
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("et_id", et_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }



    private Bitmap bm;
    Bitmap bm1;

    /**
     * Turns a black 15sp TextView with the b1 background into the marker icon, so the marker shows
     * the name itself. It reads the shared marker fields, so those fields must be set before each
     * call.
     */
    private void drawMarkers() {

        final MarkerOptions markerOption = new MarkerOptions();
        TextView textView = new TextView(getApplicationContext());
        textView.setText(markerName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.b1);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(textView);
        markerOption.position(new LatLng(markerLat, markerLng)).icon(markerIcon).title(markerName).perspective(true);
        aMap.addMarker(markerOption);

    }

    /**
     * Centres the map at zoom 15 on the first entry of viewInfos, and does nothing when that list
     * is empty.
     */
    private void moveToForbiddenCity() {
        if (viewInfos.size() > 0) {
            CameraUpdate cu = CameraUpdateFactory
                    .newLatLngZoom(new LatLng(viewInfos.get(0).getLat(),
                            viewInfos.get(0).getLng()), 15f);
            aMap.moveCamera(cu);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle forwarded to it, which each of these overrides
        // does.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Removing the pending runnable stops the polling chain, so no new request is queued after
        // the activity is destroyed.
        handler.removeCallbacks(runnable);
    }


    Canvas canvas = null;


    @Override
    public void onMapClick(LatLng latLng) {


    }

    /**
     * Created while the activity is constructed on the main thread, so the runnable and its map
     * updates run on the UI thread.
     */
    Handler handler = new Handler();
    // 每20秒重新请求一次位置
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dorequest();
            // Rescheduled right after the request is queued, not after its response, so requests
            // are sent every 20 seconds however long responses take.
            handler.postDelayed(this, 20000);
        }
    };
}
