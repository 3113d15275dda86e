/*
 * A list adapter for reminder events: each row is bound from a HashMap of strings holding time,
 * frequency, text, ids and destination coordinates. getView formats the stored time for display
 * and toggles an expandable action bar. It wires per-row actions that POST to a remote PHP service
 * through Volley: delete and edit from a long-press popup, finish, call, departure by travel mode,
 * cancel with a reason, and map viewing. Successful actions update the local SQLite table
 * contente_table or make MainActivity reload the list fragment. One lazily created RequestQueue
 * serves every request here, and one PopupWindow field is shared by both popups. Delay handling
 * goes to DelayClickListener, and the delay listeners in this package read this adapter's context,
 * reasons, reasonAdapter and date_time fields.
 */
package Adpater;

import Adpater.week.Week;

import Fragment.Frendfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.call.Callpeople;
import com.example.utx.derlog.SelfDialog;
import com.example.utx.map.daohang.all.MapallshowACtivity;
import com.example.utx.map.daohang.all.RecordShowActivity;
import com.example.utx.map.daohang.utl.LocationModeSourceActivity;
import com.example.utx.other.Other;
import com.example.utx.usermodel.Callpeoplemodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from arrayList by index, and the index also serves as the item id, so ids shift
 * whenever a delete removes an entry.
 */
public class Frendadpater extends BaseAdapter {
    /**
     * Expand/collapse state. One field serves every row, so the click handler first re-derives it
     * from the clicked row's current visibility before acting on it.
     */
    private boolean flag = true;
    private int d;
    private int h;

    private ListView listView;
    /**
     * Must be an Activity, because the popups cast it to reach the WindowManager. The finish and
     * cancel flows cast it to MainActivity to reload the fragment. It is package-visible because
     * the delay listeners use it for toasts and dialogs.
     */
    Context context;
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * Today's date is taken once in the constructor. android_month comes from Calendar.MONTH and
     * is zero-based; the row formatting allows for this when it compares months.
     */
    private int android_year;
    private int android_month;
    private int android_day;
    private int hs;
    /**
     * Shared by the long-press menu and the departure menu. Each new popup overwrites it, and the
     * touch handlers dismiss it and set it back to null.
     */
    private PopupWindow popupWindow;
    NumberPicker numberPicker;
    NumberPicker dayNumberPicker;
    int m;
    int mins;
    NumberPicker numberPicker2;
    private int yearss;
    private int mouth;
    int days;
    private int hours;
    TextView datatime;
    /**
     * Read by SubmitRequest as the yt_time field; it is written only through setDateTime.
     */
    String date_time;
    RequestQueue requestQueue;// 请求队列，首次请求时创建，之后重用
    /**
     * Reason choices for the spinner, with the custom-input option kept as the last entry. New
     * custom reasons are inserted just before that entry. The field is package-visible, so the
     * cancel dialog here and the delay flow's listeners work on whichever list was assigned most
     * recently.
     */
    List<String> reasons;
    /**
     * Replaced with a new adapter each time a custom reason is added, then set on the spinner
     * again.
     */
    ArrayAdapter<String> reasonAdapter;

    View finalConvertView;
    /**
     * Stores references to the caller's list and ListView, not copies. Changes to arrayList show
     * on screen only after notifyDataSetChanged.
     */
    public Frendadpater(Context context, ArrayList<HashMap<String, String>> arrayList, ListView frend_listview) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        this.listView=frend_listview;
        // The date is fixed at construction, so a long-lived adapter keeps comparing row times
        // against that day.
        Calendar c = Calendar.getInstance();
        android_year = c.get(Calendar.YEAR);
        android_month = c.get(Calendar.MONTH);
        android_day = c.get(Calendar.DATE);
    }

    // Static accessors for the date and time picking state
    static TextView getDatatime(Frendadpater frendadpater) {
        return frendadpater.datatime;
    }

    static int getHours(Frendadpater frendadpater) {
        return frendadpater.hours;
    }

    static void setHours(Frendadpater frendadpater, int hours) {
        frendadpater.hours = hours;
    }

    static void setMouth(Frendadpater frendadpater, int mouth) {
        frendadpater.mouth = mouth;
    }

    static int getMouth(Frendadpater frendadpater) {
        return frendadpater.mouth;
    }

    static int getYearss(Frendadpater frendadpater) {
        return frendadpater.yearss;
    }

    static void setYearss(Frendadpater frendadpater, int yearss) {
        frendadpater.yearss = yearss;
    }

    static int getD(Frendadpater frendadpater) {
        return frendadpater.d;
    }

    static void setD(Frendadpater frendadpater, int d) {
        frendadpater.d = d;
    }

    static void setH(Frendadpater frendadpater, int h) {
        frendadpater.h = h;
    }

    static int getH(Frendadpater frendadpater) {
        return frendadpater.h;
    }

    static void setHs(Frendadpater frendadpater, int hs) {
        frendadpater.hs = hs;
    }

    static int getHs(Frendadpater frendadpater) {
        return frendadpater.hs;
    }

    static void setDateTime(Frendadpater frendadpater, String date_time) {
        frendadpater.date_time = date_time;
    }

    static int getAndroidDay(Frendadpater frendadpater) {
        return frendadpater.android_day;
    }

    /**
     * Returns Calendar's zero-based month, not the 1-based month found in item time strings.
     */
    static int getAndroidMonth(Frendadpater frendadpater) {
        return frendadpater.android_month;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's HashMap of string fields.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not stable across removals.
        return position;
    }

    /**
     * Binds one row. Because recycled rows keep their old visibility, text and listeners, every
     * visibility and listener is set again on each call, not only when a view is inflated.
     * Handlers read ids from hidden views inside the row, so they act on whatever item is bound
     * when they are clicked.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the list's layout params are not applied to the
            // row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.frends_other, null);
        }
        // The keys time, frequency and end_lat are compared with equals below, so each map must
        // contain them; a missing key throws NullPointerException.
        final HashMap<String, String> map = arrayList.get(position);
        final TextView timeText = (TextView) convertView.findViewById(R.id.frendtimetext);
        TextView textView = (TextView) convertView.findViewById(R.id.frend_time);//隐藏获取的时间
        final TextView textView_time=(TextView)convertView.findViewById(R.id.frendmaintext_time);
        TextView eventText = (TextView) convertView.findViewById(R.id.frendmaintext);//获取到的main text

        final TextView end_lat =(TextView)convertView.findViewById(R.id.f_lat);
        final TextView end_lng =(TextView)convertView.findViewById(R.id.f_lng);

        final TextView et_hardid =(TextView)convertView.findViewById(R.id.f_hardid);

        TextView   textViewflish = (TextView) convertView.findViewById(R.id.text_flish1);//完成
        final TextView callButton = (TextView) convertView.findViewById(R.id.frendcalltext);//通话
        TextView goButton = (TextView) convertView.findViewById(R.id.frendgotext);//出发
        TextView waitButton = (TextView) convertView.findViewById(R.id.frendwaietext);//延迟
        TextView giveupButton = (TextView) convertView.findViewById(R.id.frendgiveuptext);//取消
        TextView mapButton =(TextView)convertView.findViewById(R.id.frendmaptext);
        final TextView id = (TextView) convertView.findViewById(R.id.frend_id);//隐藏获取的id
        final LinearLayout showlinner = (LinearLayout) convertView.findViewById(R.id.frend_showlinner);//点击隐藏和出现的linner
        final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.frends_linner);//隐藏的布局

        // Only the first row starts expanded; every other row starts collapsed.
        if(position==0){
            layout.setVisibility(View.VISIBLE);
        }else {
            layout.setVisibility(View.GONE);
        }

        final String time=map.get("time");
        String frequency=map.get("frequency");

        // Cancel, call and finish are hidden on every row; their listeners are still attached
        // further down.
        giveupButton.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        textViewflish.setVisibility(View.GONE);

        String startmim = "";

        // An empty time means the item has no scheduled time. Delay is not offered, and the
        // visible time label is not touched.
        if(time.equals("")){
            waitButton.setVisibility(View.GONE);
        }else if(frequency.equals("")) {
            waitButton.setVisibility(View.VISIBLE);

            // The time is parsed by position and separators. The first four characters are the
            // year; after one separator come the month up to '-', the day up to a space, the hour
            // up to ':' and the minute to the end. Other shapes can make substring or parseInt
            // throw.
            startmim = time.substring(0, 4);
            String other = time.substring(5, time.length());
            String mohths = other.substring(0, other.indexOf("-"));
            String dayss = other.substring(other.indexOf("-") + 1, other.indexOf(" "));
            String hourss = other.substring(other.indexOf(" ") + 1, other.indexOf(":"));
            String mis = other.substring(other.indexOf(":") + 1, other.length());
            int year1 = Integer.parseInt(startmim);
            int mouth1 = Integer.parseInt(mohths);
            int day1 = Integer.parseInt(dayss);
            int hour1 = Integer.parseInt(hourss);
            int min1 = Integer.parseInt(mis);

            String mouthss;
            String dayssss;
            String hoursss;
            String minssss;
            // Month, day, hour and minute are zero-padded to two digits; for example, minute 7
            // becomes 07 and 12 stays 12.
            if (Integer.toString(mouth1).length() == 1) {
                mouthss = "0" + Integer.toString(mouth1);
            } else {
                mouthss = Integer.toString(mouth1);
            }
            if (Integer.toString(day1).length() == 1) {
                dayssss = "0" + Integer.toString(day1);
            } else {
                dayssss = Integer.toString(day1);
            }

            if (Integer.toString(hour1).length() == 1) {
                hoursss = "0" + Integer.toString(hour1);
            } else {
                hoursss = Integer.toString(hour1);
            }

            if (Integer.toString(min1).length() == 1) {
                minssss = "0" + Integer.toString(min1);
            } else {
                minssss = Integer.toString(min1);
            }

            // Parsed months are 1-based and android_month is zero-based, so a difference of 1
            // means the same month. Today requires the same day. Tomorrow requires a day one
            // higher in that same month, so a next day across a month boundary falls through to
            // the full date form.
            if (day1 - android_day == 0 && mouth1 - android_month == 1) {
                System.out.println("小时" + hour1);
                // 12 - hour1 > 0 means before noon. For hour1 = 15 the afternoon text shows 3,
                // without zero padding. Hour 12 counts as afternoon and shows 0.
                if (12 - hour1 > 0) {
                    textView_time.setText("今天上午" +  ":" + hoursss + "时" + minssss + "分");
                } else {

                    textView_time.setText("今天下午" + ":" + (hour1 - 12) + "时" + minssss + "分");
                }

            } else if (day1 - android_day == 1 && mouth1 - android_month == 1) {

                if (12 - hour1 > 0) {
                    textView_time.setText("明天上午" + ":" + hoursss + "时" + minssss + "分");
                } else {
                    textView_time.setText("明天下午" + ":" + (hour1 - 12) + "时" + minssss + "分");
                }
            } else {

                // Any other day shows the padded month and day, followed by the morning or
                // afternoon label and the time.
                if (12 - hour1 > 0) {

                    textView_time.setText(mouthss + "月" + dayssss + "日" + "  上午：" + hoursss + "时" + minssss + "分");
                } else {

                    textView_time.setText(mouthss + "月" + dayssss + "日" + "  下午：" + (hour1 - 12) + "时" + minssss + "分");

                }
            }
        }else {
            // With a frequency, the same parse and padding run first. The label then depends on
            // the frequency word, and delay stays available.
            waitButton.setVisibility(View.VISIBLE);

            startmim = time.substring(0, 4);
            String other = time.substring(5, time.length());
            String mohths = other.substring(0, other.indexOf("-"));
            String dayss = other.substring(other.indexOf("-") + 1, other.indexOf(" "));
            String hourss = other.substring(other.indexOf(" ") + 1, other.indexOf(":"));
            String mis = other.substring(other.indexOf(":") + 1, other.length());
            int year1 = Integer.parseInt(startmim);
            int mouth1 = Integer.parseInt(mohths);
            int day1 = Integer.parseInt(dayss);
            int hour1 = Integer.parseInt(hourss);
            int min1 = Integer.parseInt(mis);

            String mouthss;
            String dayssss;
            String hoursss;
            String minssss;
            if (Integer.toString(mouth1).length() == 1) {
                mouthss = "0" + Integer.toString(mouth1);
            } else {
                mouthss = Integer.toString(mouth1);
            }
            if (Integer.toString(day1).length() == 1) {
                dayssss = "0" + Integer.toString(day1);
            } else {
                dayssss = Integer.toString(day1);
            }

            if (Integer.toString(hour1).length() == 1) {
                hoursss = "0" + Integer.toString(hour1);
            } else {
                hoursss = Integer.toString(hour1);
            }

            if (Integer.toString(min1).length() == 1) {
                minssss = "0" + Integer.toString(min1);
            } else {
                minssss = Integer.toString(min1);
            }

            // 一次 (once) uses the today, tomorrow or full-date display.
            if(frequency.equals("一次")){
                if (day1 - android_day == 0 && mouth1 - android_month == 1) {
                    System.out.println("小时" + hour1);
                    if (12 - hour1 > 0) {
                        textView_time.setText("今天上午" +  ":" + hoursss + "时" + minssss + "分");
                    } else {

                        textView_time.setText("今天下午" + ":" + (hour1 - 12) + "时" + minssss + "分");
                    }

                } else if (day1 - android_day == 1 && mouth1 - android_month == 1) {

                    if (12 - hour1 > 0) {
                        textView_time.setText("明天上午" + ":" + hoursss + "时" + minssss + "分");
                    } else {
                        textView_time.setText("明天下午" + ":" + (hour1 - 12) + "时" + minssss + "分");
                    }
                } else {

                    if (12 - hour1 > 0) {

                        textView_time.setText(mouthss + "月" + dayssss + "日" + "  上午：" + hoursss + "时" + minssss + "分");
                    } else {

                        textView_time.setText(mouthss + "月" + dayssss + "日" + "  下午：" + (hour1 - 12) + "时" + minssss + "分");

                    }
                }

            }else if(frequency.equals("每天")){
                // 每天 (daily) shows only the time of day with its morning or afternoon label.
                if( 12 - hour1 > 0) {

                    textView_time.setText("每天 "+"上午"  +":" + hoursss + "时" + minssss + "分");
                }else{

                    textView_time.setText("每天"+ "  下午"  +":" + (hour1-12) + "时" + minssss + "分");

                }


            }else if(frequency.equals("每周")){
                // 每周 (weekly) rebuilds a year-month-day string from the padded parts and puts
                // Week.week's result after 每. A ParseException only prints its stack trace and
                // leaves the label unchanged.
                String timess =year1+"-"+mouthss+"-"+dayssss;

                try {
                    Week.week(timess);
                    if( 12 - hour1 > 0) {

                        textView_time.setText("每"+Week.week(timess)+ "上午：" + hoursss + "时" + minssss + "分");
                    }else{

                        textView_time.setText("每"+Week.week(timess)+ "  下午：" + (hour1-12) + "时" + minssss + "分");

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }else if(frequency.equals("每月")){
                // 每月 (monthly) shows only the day of the month; both branches produce the same
                // text, so the hour does not change it.
                if( 12 - hour1 > 0) {

                    textView_time.setText("每月  " + dayssss + "日");
                }else{

                    textView_time.setText("每月  " + dayssss + "日");

                }


            }else if(frequency.equals("每年")){
                // 每年 (yearly) shows only month and day, whatever the hour.
                if( 12 - hour1 > 0) {

                    textView_time.setText("每年  " + mouthss+"月" + dayssss + "日");
                }else{

                    textView_time.setText("每年  " + mouthss+"月" + dayssss + "日");

                }


            }
        }


            // The raw time string goes into a hidden view, which is handed to the delay listener.
            textView.setText(map.get("time"));

        eventText.setText(map.get("text"));
        // The event id and hard id are kept in hidden views that the click handlers read at click
        // time, so on a recycled row they give the latest bound item.
        id.setText(map.get("et_id"));
        et_hardid.setText(map.get("et_hardid"));



        // Captured as a final local, so each listener created during this bind keeps this row's
        // user id.
        final String user_id = map.get("user_id");//获取用户id
        // Without a destination latitude the departure action is hidden.
        if(map.get("end_lat").equals("")){

            goButton.setVisibility(View.GONE);
        }else{
            goButton.setVisibility(View.VISIBLE);
        }
        // The coordinates are stored in hidden views and read back when a travel mode is chosen.
        end_lat.setText(map.get("end_lat"));//获取纬度
        end_lng.setText(map.get("end_lng"));//获取经度

        //点击实现隐藏和出现
        showlinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is first set from this row's current visibility and then inverted into
                // a visibility change, so the net effect is a plain toggle of the clicked row.
                if(layout.getVisibility()==View.VISIBLE){
                    flag=false;
                }else if(layout.getVisibility()==View.GONE){
                    flag=true;
                }
                if ( flag) {
                    layout.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    layout.setVisibility(View.GONE);
                    flag = true;
                }
            }

        });


        //长安删除
        showlinner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // A long press opens a full-screen menu with delete and edit entries.
                View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.activity_popupwindow_down, null, false);
                TextView delet = (TextView)  popupWindow_view.findViewById(R.id.context_delet);
                TextView change = (TextView) popupWindow_view.findViewById(R.id.context_change);

                delet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete needs a network connection; without one, only a toast is shown
                        // and the popup stays open.
                        if (Networks.isNetworkAvailable(context)) {

                            popupWindow.dismiss();

                            String url = "http://api.service.example/index.php/Home/Main/event_delete";//提交事件内容
                            // The queue is built from the application context on first use and
                            // then shared by every request this adapter sends.
                            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    System.out.println(Publicunicode.decodeUnicode(response));
                                    String uni = Publicunicode.decodeUnicode(response);
                                    // This endpoint answers with a quoted string, so success is
                                    // the three characters "1" including the quotes. The other
                                    // endpoints here are compared with a bare 1.
                                    if (uni.equals("\"1\"")) {
                                        // Removes the entry at the position captured when this row
                                        // was bound, refreshes the list, and then deletes the
                                        // matching local row by et_id.
                                        arrayList.remove(position);
                                        notifyDataSetChanged(); //刷新控件
                                        SQLiteHelper dbHelper = new SQLiteHelper(context);
                                        SQLiteDatabase db = dbHelper.getReadableDatabase();
                                        db.delete("contente_table", "et_id=?", new String[]{id.getText().toString()});
                                        db.close();
                                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "删除失败,你不能删除该事件", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, "提交数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("et_id", id.getText().toString());
                                    map.put("user_id", user_id);

                                    return map;
                                }
                            };
                            requestQueue.add(stringRequest);

                        } else {
                            Toast.makeText(context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupWindow.dismiss();
                        // Edit opens Other, passing the user id and the event id.
                        Intent intent=new Intent(context, Other.class);
                        intent.putExtra("user_id",user_id);
                        intent.putExtra("id",id.getText().toString());
                       context.startActivity(intent);



                    }
                });



                //获取屏幕宽度
                WindowManager wm = ((Activity) context).getWindowManager();
                int width = wm.getDefaultDisplay().getWidth()/3*2;
                int height = wm.getDefaultDisplay().getHeight() / 5;
                // Both dimensions of -1 mean MATCH_PARENT, and the true flag makes the popup
                // focusable, so it takes input until it is dismissed.
                popupWindow = new PopupWindow(popupWindow_view,-1,-1,true);
                popupWindow.showAtLocation(v, Gravity.CENTER,0, 0);

                popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch that reaches the popup's root view dismisses it and clears the
                        // shared field. Returning false leaves the event unconsumed.
                        if( popupWindow != null && popupWindow.isShowing() ) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        return false;
                    }
                });

                return true;
            }
        });


        //        完成
        textViewflish.setOnClickListener(new View.OnClickListener() {
            // Held as a field of the listener so the nested callbacks can dismiss the same dialog.
            SelfDialog selfDialog;
            @Override
            public void onClick(View v) {

                // The finish preference records that the user has confirmed finishing once. While
                // it holds 1, later finish taps skip the dialog and post directly.
                final SharedPreferences finish = context.getSharedPreferences("finish", Context.MODE_PRIVATE);
                String finish1 = finish.getString("finish", "");
                if ( finish1.equals("1")) {

                    String url = "http://api.service.example/index.php/Home/main/utxover";//提交事件内容
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println(Publicunicode.decodeUnicode(response));
                            String res = Publicunicode.decodeUnicode(response);
                            // Success is the decoded text 1: the local row is deleted, and
                            // MainActivity swaps in a new Frendfragment to reload the list. Any
                            // other answer leaves everything in place and shows a toast.
                            if (res.equals("1")) {
                                SQLiteHelper dbHelper = new SQLiteHelper(context);
                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                db.delete("contente_table", "et_id=?", new String[]{id.getText().toString()});
                                db.close();

                                // This cast requires context to be a MainActivity; any other
                                // Activity throws ClassCastException here.
                                MainActivity parentActivity = (MainActivity) context;
                                parentActivity.ChengeFragment(new Frendfragment());


                            } else {
                                Toast.makeText(context, "亲！你不能完成该事件！", Toast.LENGTH_LONG).show();

                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "提交数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<>();
                            map.put("et_id", id.getText().toString());
                            map.put("user_id", user_id);

                            return map;
                        }
                    };
                    requestQueue.add(stringRequest);

                } else {

                    // Without a stored confirmation, finishing first goes through SelfDialog.
                    selfDialog = new SelfDialog(context);
                    selfDialog.setTitle("你确定这个提醒完成吗？");
                    selfDialog.setMessage("点击是，完成这个提醒，以后不再提醒。");
                    // The yes callback is attached to the button labelled 否 (no) and only closes
                    // the dialog. The no callback, set below, carries 是 (yes) and performs the
                    // finish.
                    selfDialog.setYesOnclickListener("否", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();


                        }
                    });
                    selfDialog.setNoOnclickListener("是", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {



                            // The confirmation is stored with a synchronous commit before the
                            // request is queued, so it stays set even if the request then fails.
                            SharedPreferences.Editor editor = finish.edit();
                            editor.putString("finish", "1");
                            editor.commit();

                            String url = "http://api.service.example/index.php/Home/main/utxover";//提交事件内容
                            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    System.out.println(Publicunicode.decodeUnicode(response));
                                    // The dialog stays open until a response or an error arrives.
                                    selfDialog.dismiss();;
                                    String res = Publicunicode.decodeUnicode(response);
                                    if (res.equals("1")) {
                                        SQLiteHelper dbHelper = new SQLiteHelper(context);
                                        SQLiteDatabase db = dbHelper.getReadableDatabase();
                                        db.delete("contente_table", "et_id=?", new String[]{id.getText().toString()});
                                        db.close();

                                        MainActivity parentActivity = (MainActivity) context;
                                        parentActivity.ChengeFragment(new Frendfragment());


                                    } else {
                                        Toast.makeText(context, "亲！你不能完成该事件！", Toast.LENGTH_LONG).show();

                                    }
                                }

                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    selfDialog.dismiss();
                                    Toast.makeText(context, "提交数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("et_id", id.getText().toString());
                                    map.put("user_id", user_id);

                                    return map;
                                }
                            };
                            requestQueue.add(stringRequest);


                        }

                    });
                    selfDialog.show();
                }
            }


        });


//        呼叫
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "http://api.service.example/index.php/Home/Main/utxcallevent";//提交事件内容
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" + Publicunicode.decodeUnicode(response));

                        Gson gson = new Gson();
                        // The decoded response is parsed as a JSON list of Callpeoplemodel.
                        List<Callpeoplemodel> mlist = gson.fromJson(Publicunicode.decodeUnicode(response), new TypeToken<List<Callpeoplemodel>>() {
                        }.getType());
                        // Exactly one contact is dialled directly with ACTION_CALL, which needs
                        // the CALL_PHONE permission. Zero or several contacts open Callpeople with
                        // the user id and the event id.
                        if (mlist.size() == 1) {
                            Intent dialIntent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + mlist.get(0).getUser_phone()));//直接拨号
                            context.startActivity(dialIntent);
                        } else {
                            Intent intent = new Intent(context, Callpeople.class);
                            intent.putExtra("userid", user_id);
                            intent.putExtra("rt_id", id.getText().toString());
                            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + id.getText().toString());
                            context.startActivity(intent);

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only printed; the user gets no message.
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + error);

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", user_id);
                        map.put("et_id", id.getText().toString());

                        return map;
                    }
                };
                requestQueue.add(stringRequest);

            }
        });


        //        出发
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departure menu with a plain departure and three travel modes, all posting to the
                // same endpoint with the user id and event id.
                View contentView = LayoutInflater.from(context).inflate(R.layout.gomap_popwindor, null);

                WindowManager wm = ((Activity) context).getWindowManager();
                int width = wm.getDefaultDisplay().getWidth()/3*2;
                int height = wm.getDefaultDisplay().getHeight()/5*4;
                popupWindow = new PopupWindow(contentView,-1,-1,true);
                popupWindow.showAtLocation(v, Gravity.CENTER,0, 0);


                LinearLayout goTextView = (LinearLayout) contentView.findViewById(R.id.gomap_textview);//出发
                LinearLayout driver_text = (LinearLayout) contentView.findViewById(R.id.driver_textview);//开车
                LinearLayout bus_text = (LinearLayout) contentView.findViewById(R.id.bus_textview);//公交
                LinearLayout walk_text = (LinearLayout) contentView.findViewById(R.id.walk_textview);//走路

                contentView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if( popupWindow != null && popupWindow.isShowing() ) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        return false;
                    }
                });

//                出发
                goTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Plain departure only reports the result: 1 shows that the user has
                        // departed, and 2 shows that the event is already in progress. Other
                        // answers show nothing.
                        String url = "http://api.service.example/index.php/Home/Main/utxchufa";//提交事件内容
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件" + Publicunicode.decodeUnicode(response));
                                String res = Publicunicode.decodeUnicode(response);
                                if ( res.equals("1") ) {

                                    Toast.makeText(context, "你已出发", Toast.LENGTH_SHORT).show();
                                } else if (res.equals("2")) {
                                    Toast.makeText(context, "事件正在进行中", Toast.LENGTH_SHORT).show();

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
                                map.put("user_id", user_id);
                                map.put("et_id", id.getText().toString());

                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);

                        // The popup closes right after the request is queued, without waiting for
                        // the answer.
                        popupWindow.dismiss();


                    }
                });

//                开车
                driver_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Driving, bus and walking differ only in the tag passed on: 11, 22 or 33.
                        // Any successful response, whatever its content, opens
                        // LocationModeSourceActivity with the destination coordinates, user id,
                        // event id and tag.
                        String url = "http://api.service.example/index.php/Home/Main/utxchufa";//提交事件内容
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件" + Publicunicode.decodeUnicode(response));

                                //实现自定义位置功能，this是上下文
                                Intent intent = new Intent(context, LocationModeSourceActivity.class);

                                intent.putExtra("end_lat", end_lat.getText().toString());
                                intent.putExtra("end_lng",end_lng.getText().toString());

                                intent.putExtra("user_id", user_id);
                                intent.putExtra("et_id", id.getText().toString());
                                intent.putExtra("tag","11");

                                context.startActivity(intent);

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
                                map.put("user_id", user_id);
                                map.put("et_id", id.getText().toString());

                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);


                        popupWindow.dismiss();


                    }
                });

//                公交
                bus_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "http://api.service.example/index.php/Home/Main/utxchufa";//提交事件内容
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件" + Publicunicode.decodeUnicode(response));

                                //实现自定义位置功能，this是上下文
                                Intent intent = new Intent(context, LocationModeSourceActivity.class);

                                intent.putExtra("end_lat", end_lat.getText().toString());
                                intent.putExtra("end_lng",end_lng.getText().toString());

                                intent.putExtra("user_id", user_id);
                                intent.putExtra("et_id", id.getText().toString());
                                intent.putExtra("tag","22");

                                context.startActivity(intent);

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
                                map.put("user_id", user_id);
                                map.put("et_id", id.getText().toString());

                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);


                        popupWindow.dismiss();


                    }
                });

//                走路
                walk_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "http://api.service.example/index.php/Home/Main/utxchufa";//提交事件内容
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件" + Publicunicode.decodeUnicode(response));

                                //实现自定义位置功能，this是上下文
                                Intent intent = new Intent(context, LocationModeSourceActivity.class);

                                intent.putExtra("end_lat", end_lat.getText().toString());
                                intent.putExtra("end_lng",end_lng.getText().toString());

                                intent.putExtra("user_id", user_id);
                                intent.putExtra("et_id", id.getText().toString());
                                intent.putExtra("tag","33");

                                context.startActivity(intent);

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
                                map.put("user_id", user_id);
                                map.put("et_id", id.getText().toString());

                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);

                        popupWindow.dismiss();
                    }
                });

                //点击窗口以外的部分，popupWindow消失
                popupWindow.setAnimationStyle(R.style.AppBaseTheme);
                // A view holds one touch listener, so this replaces the one set earlier; both
                // dismiss the popup and clear the shared field.
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;

                        }
                        return false;
                    }

                });
            }
        });

//        延迟
        waitButton.setOnClickListener(new DelayClickListener(this, textView, user_id, id));


//        放弃
        giveupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel dialog: a spinner of reasons inside an AlertDialog, whose selected text
                // is sent as content.
                View giveUpView = View.inflate(context, R.layout.give_up, null);//获取自定义的布局文件pop.xml的视图
                final  Spinner spinner = (Spinner) giveUpView.findViewById(R.id.spinner2);
                // The list is rebuilt each time the dialog opens, so custom reasons added earlier
                // are dropped. The new list replaces the shared reasons field.
                reasons= new ArrayList<String>();
                reasons.add("堵车");
                reasons.add("延迟");
                reasons.add("家里有事");
                reasons.add("[自定义...]");
                reasonAdapter= new ArrayAdapter<String>(context, R.layout.spinner_item, reasons);
                reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
                spinner.setAdapter(reasonAdapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Only the last entry, the custom option, asks for text; any other pick
                        // simply stays selected.
                        if (position == reasons.size() - 1) {
                            //当选择内容为最后一行时，用对话框的形式让用户输入
                            final EditText reasonInput = new EditText(context);//输入框对象


                            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialog);

                            builder.setTitle("请输入原因：").setIcon(android.R.drawable.ic_dialog_info)
                                    .setView(reasonInput)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        // Cancel puts the spinner back on the first reason.
                                        public void onClick(DialogInterface dialog, int which) {
                                            //如果点击取消，切换回原来选项
                                            spinner.setSelection(0, true);

                                            Toast.makeText(context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //如果输入有内容，则提交使用
                                    //如果没有输入内容，则切换回原来选项
                                    String reason = reasonInput.getText().toString();
                                    // Empty input also resets the spinner to the first reason.
                                    if(reason.length() == 0){
                                        spinner.setSelection(0, true);
                                        Toast.makeText(context, "请重新选择原因！", Toast.LENGTH_SHORT).show();
                                    }
                                    if( reason.length() > 0 ){

                                        // Inserting before the custom entry keeps it last. With
                                        // four items, the new reason goes to index 3; the list
                                        // grows to five, and size - 2 = 3 selects it.
                                        reasons.add(reasons.size()-1,reason);
                                        reasonAdapter= new ArrayAdapter<String>(context, R.layout.spinner_item, reasons);
                                        reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
                                        spinner.setAdapter(reasonAdapter);
                                        spinner.setSelection(reasons.size() - 2, true);
                                    }
                                }
                            });
                            builder.show();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // The spinner view built above becomes the dialog body.
                AlertDialog.Builder builder = new AlertDialog.Builder(context , R.style.AlertDialog  );
                builder.setTitle("请选择");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setView(giveUpView);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    private String name;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The text selected when confirm is pressed becomes the content field.
                        name =   spinner.getSelectedItem().toString();


                        String url = "http://api.service.example/index.php/Home/Main/utxqxevent";//提交事件内容
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX取消事件" + Publicunicode.decodeUnicode(response));
                                String res = Publicunicode.decodeUnicode(response);
                                // On 1, a toast confirms, the local row is deleted and the list
                                // fragment is reloaded. Other answers produce only the log line.
                                if (res.equals("1")) {

                                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                    SQLiteHelper dbHelper = new SQLiteHelper(context);
                                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                                    db.delete("contente_table", "et_id=?", new String[]{id.getText().toString()});
                                    db.close();
                                    MainActivity parentActivity = (MainActivity) context;
                                    parentActivity.ChengeFragment(new Frendfragment());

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
                                map.put("user_id", user_id);
                                map.put("et_id", id.getText().toString());
                                map.put("content", name);

                                return map;
                            }
                        };
                        requestQueue.add(stringRequest);

                        System.out.println("<<<<<<<<>>>>>>>>>>>>"+name);
                    }
                });
                // A negative button with no listener just closes the dialog.
                builder.setNegativeButton("取消", null);


                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });


        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Items without a hard id show the event map by et_id; items with one open the
                // record view by hard id.
                if(et_hardid.getText().toString().equals("")){
                    Intent intent = new Intent(context, MapallshowACtivity.class);
                    intent.putExtra("et_id", id.getText().toString());
                    context.startActivity(intent);

                }else{

                    Intent intent = new Intent(context, RecordShowActivity.class);
                    intent.putExtra("et_hardid", et_hardid.getText().toString());
                    context.startActivity(intent);

                }

            }
        });

        return convertView;
    }

}
