/*
 * Shows the latest positions of a group's users as text-label markers on an AMap map and keeps
 * refreshing them by polling. onCreateView reads "et_id" from the fragment arguments and starts
 * the MapView. On first map setup it sends one POST request right away and schedules the runnable,
 * which repeats the same request every 6 seconds until onDestroy removes it. Each response is
 * unicode-decoded, parsed by Gson into Mapshowmodel and copied into parallel name and coordinate
 * arrays. The map is then cleared, one marker is drawn per located user, and the camera is fitted
 * to them. Both request paths share one Volley queue and the marker fields that drawMarkers reads.
 */
package com.example.utx.map.daohang.all.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.map.daohang.all.MapFragment;
import com.example.utx.map.daohang.all.ViewInfo;
import com.example.utx.usermodel.Mapshowmodel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Mapallfragment extends Fragment {
    private View prent;
    /**
     * Static, so it outlives any single fragment and newInstance hands back the same object on
     * every call after the first.
     */
    private static MapFragment fragment = null;
    private MapView mapView;
    private AMap aMap = null;
    private CameraUpdate cameraUpdate;
    private String et_id;
    /**
     * Scratch values holding the coordinates parsed for the current user inside a response loop.
     */
    private double  et_lat, et_lng;
    /**
     * moveToForbiddenCity reads only its first entry.
     */
    private ArrayList<ViewInfo> viewInfos = new ArrayList<>();
    private Bitmap bm;
    private String[] names;
    private double[]lats;
    private double[]lngs;
    /**
     * These three fields describe one user at a time; each loop pass sets them right before
     * drawMarkers and the bounds step read them.
     */
    private double markerLat;
    private double markerLng;
    private String markerName;
    Bitmap bm1;
    Canvas canvas = null;
    private int markerCounts;
    private RequestQueue requestQueue; // 首次请求和每次轮询共用一个请求队列
    private int i;

    /**
     * Creates the shared instance lazily with a double check around a lock on MapFragment.class,
     * so the first call builds it and every later call returns the same object.
     */
    public static MapFragment newInstance() {
        if (fragment == null) {
            synchronized (MapFragment.class) {
                if (fragment == null) {
                    fragment = new MapFragment();
                }
            }
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        prent = LayoutInflater.from(getActivity()).inflate(R.layout.ac_specifylocation, null);
        mapView = (MapView) prent.findViewById(R.id.map);
        bm = BitmapFactory.decodeResource(getResources(), R.drawable.site_poi_blank_u);

        // Forwards the saved state to the MapView before its map is read below.
        mapView.onCreate(savedInstanceState);
        // The fragment must carry an arguments bundle; without one, getArguments() returns null
        // and this line throws a NullPointerException. The id read here is sent with every
        // request.
        et_id = getArguments().getString("et_id");
        // The null check runs map setup and starts polling only once per fragment instance, so a
        // repeated onCreateView does not schedule a second poller.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);

            doreauest();

            // The first request goes out immediately and the first repeat follows 6000 ms later.
            handler.postDelayed(runnable, 6000);
        }
        return prent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Repeats the setup in onCreateView behind the same null check, so calling it after
     * onCreateView has set aMap does nothing.
     */
    private void initView() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);

            doreauest();
            handler.postDelayed(runnable, 6000);

        }
    }

    /**
     * A Handler made with no Looper binds to the looper of the thread that constructs the
     * fragment, so the runnable runs on that thread.
     */
    Handler handler = new Handler();
    // Reloads the coordinates every 6 seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dorequest();
            // Re-posting at the end keeps a 6000 ms gap between sends whether or not earlier
            // responses have arrived; onDestroy breaks the chain by removing the pending post.
            handler.postDelayed(this, 6000);
        }

        private void dorequest() {


            String url = "https://api.example/index.php/Home/Main/coordinate";
            // getActivity() must be non-null when the queue is first built. The application
            // context keeps the queue from holding the activity.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            //创建一个请求对象
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX地图事件" + Publicunicode.decodeUnicode(response));
                    Gson gson = new Gson();
                    // The parsed model must contain a non-null user list, or the size calls below
                    // throw.
                    Mapshowmodel me = gson.fromJson(Publicunicode.decodeUnicode(response), Mapshowmodel.class);
                    // The three arrays are sized to the user list, so index i matches the same
                    // user in each. A user with a null or empty pl_lat keeps a null name and is
                    // not drawn.
                    names = new String[me.getUser().size()];
                    lats = new double[me.getUser().size()];
                    lngs = new double[me.getUser().size()];
                    for (int i = 0; i < me.getUser().size(); i++) {
                        // Only pl_lat is checked. pl_lng is parsed as it comes, and a null or
                        // non-numeric value throws before anything is cleared or drawn.
                        if (me.getUser().get(i).getPl_lat() != null && !me.getUser().get(i).getPl_lat().equals("")) {
                            et_lat = Double.parseDouble(me.getUser().get(i).getPl_lat());
                            et_lng = Double.parseDouble(me.getUser().get(i).getPl_lng());

                            // A non-null name is what marks user i as drawable, so a user with
                            // coordinates but a null name is also skipped.
                            names[i] = me.getUser().get(i).getUesr_name();
                            lats[i] = et_lat;
                            lngs[i] = et_lng;
                        }

                    }

                    LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                    // Clearing first makes each response replace the markers instead of adding to
                    // them. For example, with users [a, no position, c], names becomes [a, null,
                    // c], a and c are drawn, and the bounds grow from a to a plus c.
                    aMap.clear();
                    for (int i = 0; i < lats.length; i++) {
                        if (names[i] == null) continue; // 没有位置的人不画
                        // Prints the full array length once per drawn user, not the count of drawn
                        // users.
                        System.out.println(lats.length);
                        markerLat = lats[i];
                        markerLng = lngs[i];
                        markerName = names[i];
                        drawMarkers();
                        // Each pass widens the camera to every user drawn so far, so it ends with
                        // all of them in view.
                        cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                                boundsBuilder.include(new LatLng(markerLat, markerLng)).build(), 100);
                        // The move is applied at once without animation and keeps 100 pixels of
                        // padding around the bounds. With a single user, the bounds are one point.
                        aMap.moveCamera(cameraUpdate);

                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    // Failures are only printed. Markers from the last good response stay on the
                    // map, and the next poll retries after 6 seconds.
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these pairs as the form body of the POST. et_id is read when
                    // the request is sent.
                    Map<String, String> map = new HashMap<>();
                    map.put("et_id", et_id);
                    return map;
                }
            };
            //把创建好的请求加到请求队列中

            requestQueue.add(stringRequest);
        }
    };

    /**
     * Sends the initial request so the map fills without waiting 6 seconds for the first poll.
     */
    private void doreauest() {


        String url = "https://api.example/index.php/Home/Main/coordinate";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        //创建一个请求对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX地图事件" + Publicunicode.decodeUnicode(response));
                Gson gson = new Gson();
                Mapshowmodel me = gson.fromJson(Publicunicode.decodeUnicode(response), Mapshowmodel.class);
                // This parse and camera loop is the same as the one in the runnable. Both write
                // the shared fields names, lats, lngs, markerLat, markerLng and markerName, so whichever response arrives
                // last decides them.
                names = new String[me.getUser().size()];
                lats = new double[me.getUser().size()];
                lngs = new double[me.getUser().size()];
                for (int i = 0; i < me.getUser().size(); i++) {
                    if (me.getUser().get(i).getPl_lat() != null && !me.getUser().get(i).getPl_lat().equals("")) {
                        et_lat = Double.parseDouble(me.getUser().get(i).getPl_lat());
                        et_lng = Double.parseDouble(me.getUser().get(i).getPl_lng());

                        names[i] = me.getUser().get(i).getUesr_name();
                        lats[i] = et_lat;
                        lngs[i] = et_lng;
                    }

                }

                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                aMap.clear();
                for (int i = 0; i < lats.length; i++) {
                    if (names[i] == null) continue; // 没有位置的人不画
                    System.out.println(lats.length);
                    markerLat = lats[i];
                    markerLng = lngs[i];
                    markerName = names[i];
                    drawMarkers();
                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                            boundsBuilder.include(new LatLng(markerLat, markerLng)).build(), 100);
                    aMap.moveCamera(cameraUpdate);

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("et_id", et_id);
                return map;
            }
        };
        //把创建好的请求加到请求队列中

        requestQueue.add(stringRequest);
    }


    /**
     * Builds one marker from markerLat, markerLng and markerName, which means it uses whatever the most recent
     * response loop left in those fields. The TextView is turned into a bitmap icon with 15sp
     * black text.
     */
    private void drawMarkers() {
        // 获取自定义View
        MarkerOptions markerOptions = new MarkerOptions();
        // The TextView is never attached to a layout; fromView renders it once into the marker's
        // bitmap.
        TextView textView = new TextView(getActivity().getApplicationContext());
        textView.setText(markerName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.b1);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(textView);

        // Each call adds a marker; nothing removes markers except the clear in the response loop.
        markerOptions.position(new LatLng(markerLat, markerLng)).icon(markerIcon).title(markerName).perspective(true);
        aMap.addMarker(markerOptions);
    }


    @Override
    public void onResume() {
        super.onResume();
//在mapView.onResume()方法中可以执行onResume事件
        mapView.onResume();
    }

/**
 * With an empty list it does nothing; otherwise it centers at zoom 15 on the first entry and
 * ignores the rest.
 */
private void moveToForbiddenCity() {
    if( viewInfos.size()>0){
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                new LatLng(viewInfos.get(0).getLat(), viewInfos.get(0).getLng()),15);
        aMap.moveCamera(cu);


    }
}
    @Override
    public void onPause() {
        super.onPause();
//在mapView.onPause()方法中可以执行onPause事件
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
//在mapView.onDestroy()方法中可以执行onDestroy事件
        mapView.onDestroy();
        // Removing the pending post stops the polling chain, but requests already added to the
        // queue are not cancelled here.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
//在mapView.onSaveInstanceState()方法中可以执行onSaveInstanceState事件
        mapView.onSaveInstanceState(outState);
    }

}
