/*
 * Shows one user's reminder items in a list and keeps AlarmReceiver alarms in step with them. With
 * a network, dorequest posts the user id, decrypts names flagged with et_aes "1", merges each item
 * into contente_table by update or insert, sets or cancels one alarm per item and rebuilds the
 * adapter. Offline, or when that request fails, the list and alarms are rebuilt from local rows
 * instead. A successful load starts a Handler loop that posts to a status endpoint each minute and
 * rebuilds the adapter with the answer until onStop. The db field is reopened before each pass and
 * closed after it, and flags picks a panel animation or a loading dialog.
 */
package Fragment;

import Adpater.Alldapater;
import Adpater.week.Timeintervals;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.AES.Newaes;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.derlog.CustomProgressDialog;
import com.example.utx.resver.AlarmReceiver;
import com.example.utx.toprecord.RefreshableView;
import com.example.utx.usermodel.Allusermodel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects its arguments Bundle to carry "user_id" and, optionally, "flag". Views are bound in
 * onCreateView; the loading, database and network work starts in onActivityCreated.
 */
public class Allfragment extends Fragment {
    /**
     * Root view inflated in onCreateView. The view lookups and the return value both use it.
     */
    private View prent;
    /**回退密钥框***/
    private float mDensity;
    /**
     * Full hidden-panel height in pixels: 200 dp times the screen density, so 600 px at density
     * 3.0. animateOpen expands the panel to only half of this value.
     */
    private int mHiddenViewMeasuredHeight;
    /**
     * Target time ("yyyy-MM-dd HH:mm:00", zero-padded) and current time strings for
     * Timeintervals.stringDaysBetween. Each row in every loop overwrites both, so they only hold
     * the values of the row being processed.
     */
    private String bdate;
    private String smdate;
    String flag = "1";
    /**
     * Last decoded answer from the status poll, handed to every Alldapater that is built. It stays
     * null until a poll returns something other than "-1", and a "-1" answer resets it to null.
     */
    private String anarchy;
    AlarmManager alarm;
    /**
     * Item list from the latest successful dorequest response. It is replaced on each parse.
     */
    List<Allusermodel> mlist;
    /**
     * These six fields snapshot the clock once in onActivityCreated. Only the offline branch there
     * builds smdate from them, so on that path every row compares against the same instant. The
     * dorequest paths format a fresh time instead.
     */
    private int android_year;
    private int android_day;
    private int android_month;
    private int android_h;
    private int android_m;
    private int android_s;
    /**
     * Panel that slides open while the first load runs (flags == null). animateOpen and
     * animateClose drive its height.
     */
    private LinearLayout showdialoglinners;
    /**
     * Preferences file "test". dorequest reads the "aes" and "iv" strings from it before each
     * decryption, and it also supplies the aescode value sent by the key dialog.
     */
    SharedPreferences sharedPreferences;
    /**
     * Preferences file "tag". Its "tq" key, when non-empty, triggers one et_tixing confirmation
     * post per local et_tixing=2 row, after which the key is cleared.
     */
    SharedPreferences sharedPreferencestag;
    /**
     * Shared handle, reopened by dorequest and by the refresh listener, and closed when each
     * list-building pass ends. Code that reads it after a pass has closed it must open it again
     * first.
     */
    SQLiteDatabase db;
    SQLiteHelper dbHelper;
    /***
     * 浅尝即止
     **/
    boolean showtag = true;
    private ListView listView;
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;
    /**
     * Row maps that Alldapater displays. Every pass reassigns a new list to this field, and
     * dorequests later reuses whatever list the field holds at that moment.
     */
    private ArrayList<HashMap<String, String>> arrayList;
    /**
     * Inflates the layout, binds the list, panel, image and pull-to-refresh views, and reads the
     * arguments. No data is loaded here; onActivityCreated does that after the activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflation is given no parent, so the root's XML layout params are not resolved
        // against a container. The view is returned as is.
        prent = LayoutInflater.from(getActivity()).inflate(R.layout.all_fragment, null);
        // Alarm service used by every scheduling and cancel call below.
        alarm=(AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        listView= (ListView) prent.findViewById(R.id.all_listview);
        show_img = (ImageView) prent.findViewById(R.id.show_img);
        /***回退密钥按钮**/
        showdialoglinners= (LinearLayout) prent.findViewById(R.id.showdialoglinners);
        refreshableView = (RefreshableView) prent.findViewById(R.id.refeshable_top);
        /***
         * 接收传递来的user_id用户唯一id
         ***/
        Bundle bundle = getArguments();
        // getArguments() must not be null, or this line throws. The id is used in the SQL delete,
        // the POST bodies and every alarm intent.
        user_id = bundle.getString("user_id");
        // Optional "flag" argument. When it is present, onActivityCreated switches to the
        // loading-dialog path.
        flags= bundle.getString("flag");
        System.out.println("_____________________________________________" + user_id);

        return prent;
    }
    /*****
     * 旋转,请求时间等标记
     ***/
    private Animation rotate;
    /**
     * Identifier of the signed-in user taken from the arguments. The local table is pruned to rows
     * with this et_userid.
     */
    private String user_id;
    private ImageView show_img;
    RefreshableView refreshableView;
    /**
     * Key string from preferences "aes". dorequest sets it and doaescode posts it as "upkey". It
     * stays null if no server pass has run yet.
     */
    String aescode;//秘钥+ype其中的一个参数
    /**
     * Mode marker. Null means the first load with the panel and rotation; "12" means a loading
     * dialog is showing and must be dismissed when the request ends. Both onActivityCreated and
     * doaescode set it to "12".
     */
    String flags;
    private int type;
   /**
    * Progress dialog for the "12" path. dorequest's listeners dismiss it, which requires it to
    * have been created first.
    */
   Dialog loadingDialog;
   /**
    * Copy of the "tq" preference read in onActivityCreated. It decides whether the confirmation
    * posts are sent.
    */
   String tq_tag="";
    /**
     * Runs the first load. The order is clock snapshot, panel size, database and preferences,
     * pruning other users' rows, then either the online path (optional confirmations plus
     * dorequest) or the offline rebuild. The pull-to-refresh listener is registered on both paths.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
/***
 * 获取当前的时间
 **/
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is why smdate adds 1 to android_month later.
        android_year = c.get(Calendar.YEAR);
        android_month = c.get(Calendar.MONTH);
        android_day = c.get(Calendar.DAY_OF_MONTH);
        android_h = c.get(Calendar.HOUR_OF_DAY);//获取小时分钟
        android_m = c.get(Calendar.MINUTE);//获取小时分钟
        android_s=c.get(Calendar.SECOND);
        /****
         * 回退密钥长宽
         ***/
        mDensity = getResources().getDisplayMetrics().density;
        System.out.println(mDensity + "/////////////////////////////mdensity");
        // The cast truncates toward zero, so at density 1.5 this gives 300 and the panel opens to
        // 150 px.
        mHiddenViewMeasuredHeight = (int) (mDensity * 200);
        dbHelper=new SQLiteHelper(getActivity());
        // Opened readable, yet the delete, update and insert calls that follow also go through
        // this handle.
        db = dbHelper.getReadableDatabase();
        /****
         * 获取预设的变量
         **/
        sharedPreferencestag=getActivity().getSharedPreferences("tag", Context.MODE_PRIVATE);
        sharedPreferences=getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
        /**加载出旋转动画和出现的密钥框***/
        rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
       // Removes every row whose et_userid differs from the current user. user_id is concatenated
       // into the WHERE clause, so it must be a bare value the SQL can compare directly.
       db.delete("contente_table","et_userid!="+user_id,null);
        /***
         * 判断网络
         *
         ***/
        /**
         * 判断当前是否有网络
         **/
        if (Networks.isNetworkAvailable(getActivity())) {
            /****首次加载联网动画****/
            if(flags==null){
                // First-load path: the panel grows to half of mHiddenViewMeasuredHeight, and the
                // rotate animation uses a linear interpolator so it turns at constant speed.
                animateOpen(showdialoglinners);
                LinearInterpolator lin = new LinearInterpolator();
                rotate.setInterpolator(lin);
                rotate.startNow();//开始播放的动画;
            }else{
                  // Any non-null flag becomes "12". This is the value dorequest checks before
                  // dismissing loadingDialog.
                  flags="12";
                loadingDialog= CustomProgressDialog.createLoadingDialog(getActivity(),"正在加载中......");
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            }
            // An empty or missing "tq" skips the confirmation block entirely.
            tq_tag=sharedPreferencestag.getString("tq","");
            System.out.println("/////////////>>>>>>>tq_tag>>"+tq_tag);
   if(!tq_tag.equals("")){
       // Each local et_tixing=2 row gets one POST carrying its et_id. The response is only logged;
       // nothing is written back locally.
       String   sql="select et_id from contente_table where et_tixing=2";
       Cursor            cursor = db.rawQuery(sql, null);
       if(cursor.moveToFirst()) {
           do {
               final String content_id =cursor.getString(0);
               System.out.println("content_id/////////////////////////////////////////"+content_id);
               if(getActivity()!=null){
               // Checked per row because the fragment may detach while the cursor is being read.
               // Without an activity the request cannot get a Context, so the row is skipped.
               final String url= "http://app.reminder.example/index.php/Home/messages/et_tixing";
               // A new RequestQueue is created for every row, tied to the application context so
               // it outlives the fragment.
               RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
               StringRequest stringRequest = new StringRequest(Request.Method.POST,
                       url, new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {
                       System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX确认提醒" + Publicunicode.decodeUnicode(response));
                       if (Publicunicode.decodeUnicode(response).equals("1")) {
                           System.out.println("1111XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX确认提醒" + Publicunicode.decodeUnicode(response));

                       }
                   }
               }, new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError volleyError) {
                       System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);

                   }
               }) {
                   //在这里设置需要post的参数
                   @Override
                   protected Map<String, String> getParams() {
                       Map<String, String> params = new HashMap<String, String>();
                       // content_id is final so the anonymous request can read it when Volley
                       // builds the form body.
                       params.put("et_id",content_id);
                       return params;
                   }
               };
               requestQueue.add(stringRequest);
           }
           } while (cursor.moveToNext());
       }
       cursor.close();
       // "tq" is cleared as soon as the requests are queued, without waiting for their responses,
       // so a failed post is not retried on the next start.
       SharedPreferences.Editor editor=sharedPreferencestag.edit();
       editor.putString("tq","");
       editor.commit();
   }
      // Queues the main list request only while attached, since dorequest calls getActivity()
      // without a null check.
      if(getActivity()!=null){
            /****更新请求***/
            dorequest();
     }
        } else {
            Toast.makeText(getActivity(), "当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
           // Offline rebuild. Rows come from the local table in two groups, each row schedules or
           // cancels its alarm, and rows passing the et_epid/ec_id filter become list maps.
           arrayList = new ArrayList<HashMap<String, String>>();
            // First group: et_tixing=1 rows other than et_epid 18, sorted by et_pl_remind. Column
            // indexes 0 to 14 follow this SELECT order and are used by position below.
            String selectQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_epid,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime FROM contente_table where et_tixing=1 and et_epid !=18 order by et_pl_remind ASC";
            int k;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // k starts at 1 and rises once per row, so the first row gets alarm request code 1001,
            // the second 1002, and so on.
            for (k = 1; cursor.moveToNext(); k++) {
                System.out.println(cursor.getString(3)+"/////////////////////////"+cursor.getString(13));
                HashMap<String, String> map = new HashMap<String, String>();
                /***设置循环提示***/
                if(cursor.getString(2).length()!=0){
                    // Chooses the time to alarm on: et_time (column 2) when et_frequency is empty,
                    // otherwise et_pl_remind (column 13).
                    String yasttiem;
                    if(cursor.getString(7).equals("")){
                        yasttiem=cursor.getString(2);
                    }else{
                        yasttiem=cursor.getString(13);
                    }
                    // The value must have the shape "yyyy-M-d H:m": four year digits, a dash at
                    // index 5, one space and exactly one colon. For example, end "3-5 7:8" splits
                    // into month "3", day "5", hour "7" and minute "8".
                    String fist=yasttiem.substring(0,4);//之前的时间;
                    String end=yasttiem.substring(5,yasttiem.length());//之前的时间;
                    String m=end.substring(0,end.indexOf("-"));
                    String d=end.substring(end.indexOf("-")+1,end.indexOf(" "));
                    String  h_hours=end.substring(end.indexOf(" ")+1,end.indexOf(":"));
                    String  h_mis=end.substring(end.indexOf(":")+1,end.length());
                    // A minute part that still contains ":" or any other non-digit makes parseInt
                    // throw NumberFormatException. That exception is not one of the two
                    // ParseException types caught below.
                    int year=Integer.parseInt(fist);
                    int M_month=Integer.parseInt(m);
                    int m_day=Integer.parseInt(d);
                    int h_h =Integer.parseInt(h_hours);
                    int h_m =Integer.parseInt(h_mis);
                    String ma;
                    String dy;
                    String h_h_;
                    String h_m_;
                    String h_s;
                    // Left-pads each single-digit field with "0", so month 3 becomes "03" while 12
                    // stays "12". bdate therefore always has two-digit fields.
                    if(Integer.toString(M_month).length()==1){
                        ma="0"+Integer.toString(M_month);
                    }else{
                        ma=Integer.toString(M_month);
                    }
                    if(Integer.toString(m_day).length()==1){
                        dy="0"+Integer.toString(m_day);
                    }else{
                        dy=Integer.toString(m_day);
                    }
                    if(Integer.toString(h_h).length()==1){
                        h_h_="0"+Integer.toString(h_h);
                    }else{
                        h_h_=Integer.toString(h_h);
                    }
                    if(Integer.toString(h_m).length()==1){
                        h_m_="0"+Integer.toString(h_m);
                    }else{
                        h_m_=Integer.toString(h_m);
                    }
                    h_s="00";
                    // Uses the snapshot fields without padding; the +1 turns the zero-based month
                    // into a calendar month. Hours and minutes stay unpadded, like "7:8:5".
                    smdate=android_year+"-"+(android_month+1)+"-"+(android_day)+" "+android_h+":"+android_m+":"+android_s;
                    // Seconds are fixed at "00", since the stored value carries only hours and
                    // minutes.
                    bdate=year+"-"+ma+"-"+dy+" "+h_h_+":"+h_m_+":"+h_s;
                    try {
                        // Computes the interval once; the result is discarded, and the branches
                        // below call it again.
                        int  num=Timeintervals.stringDaysBetween(smdate,bdate);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // et_tixing "2" cancels rather than schedules. Matching ignores extras, so
                        // this removes the pending AlarmReceiver broadcast whose request code is
                        // 1003.
                        if(cursor.getString(8).equals("2")){
                            Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                            PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),1003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarm.cancel(pendingIntent);
                        }else  if(Timeintervals.stringDaysBetween(smdate,bdate)<0){
                            // Negative-interval branch. It builds the same intent and alarm as the
                            // else branch below; a time in the past is delivered by AlarmManager
                            // right away.
                            Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                            intent.putExtra("user_id",user_id);
                            intent.putExtra("text",cursor.getString(3));
                            intent.putExtra("time",cursor.getString(2));
                            intent.putExtra("et_id",cursor.getString(0));
                            intent.putExtra("id",Integer.toString(1003));
                            intent.putExtra("frequency",cursor.getString(7));
                            intent.putExtra("et_pl_remind",cursor.getString(13));
                            intent.putExtra("flg","3");
                            // The request code 1000+k keeps each row's alarm separate.
                            // FLAG_UPDATE_CURRENT replaces the extras when a PendingIntent with
                            // that code already exists.
                            PendingIntent sender= PendingIntent.getBroadcast(getActivity(),1000+k,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                            Calendar calendar= Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            try {
                                // The interval is added to the current time as seconds, so a
                                // result of 3600 fires one hour from now.
                                calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                            }
                            // RTC_WAKEUP takes a wall-clock time and may wake the device to
                            // deliver the broadcast.
                            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        }else{
                            // Non-negative interval: same extras and request code, so the alarm
                            // fires that many seconds from now.
                            Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                            intent.putExtra("user_id",user_id);
                            intent.putExtra("text",cursor.getString(3));
                            intent.putExtra("time",cursor.getString(2));
                            intent.putExtra("et_id",cursor.getString(0));
                            intent.putExtra("id",Integer.toString(1003));
                            intent.putExtra("frequency",cursor.getString(7));
                            intent.putExtra("et_pl_remind",cursor.getString(13));
                            intent.putExtra("flg","3");
                            PendingIntent sender= PendingIntent.getBroadcast(getActivity(),1000+k,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                            Calendar calendar= Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            try {
                                calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                            }
                            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Rows with et_epid "3" or ec_id "44" still get alarms above but are left out of
                // the list.
                if(!(cursor.getString(9).equals("3")) &&!(cursor.getString(1).equals("44"))){
                   System.out.println("////////////////////////////////8"+cursor.getString(3)+"//9"+cursor.getString(11)+"++"+cursor.getString(12));
                    map.put("et_id", cursor.getString(0));
                    map.put("ec_id", cursor.getString(1));
                    map.put("time", cursor.getString(2));
                    map.put("text", cursor.getString(3));
                    map.put("user_id", user_id);
                    map.put("end_lat", cursor.getString(4));
                    map.put("end_lng", cursor.getString(5));
                    map.put("et_hardid", cursor.getString(6));
                    map.put("frequency", cursor.getString(7));
                    map.put("kilometenum", cursor.getString(10));
                    map.put("ep_type", cursor.getString(11));
                    map.put("last_time", cursor.getString(12));
                    map.put("et_pl_remind", cursor.getString(13));
                    map.put("et_tixing", cursor.getString(8));
                    map.put("et_addtime",cursor.getString(14));
                    arrayList.add(map);
                }
            }
            cursor.close();
            // Shows the first group straight away. The adapter is built again after the second
            // group is appended.
            listView.setAdapter(new Alldapater(getActivity(),arrayList,listView,user_id,anarchy));
            /*******************************提醒************************************/
            String remindQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid,et_frequency,et_tixing,et_epid,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime FROM contente_table where et_tixing=2  or et_epid =18 order by et_pl_remind ASC";
            // Second group: et_tixing=2 rows or et_epid 18 rows, with the same parsing and alarm
            // logic. Request codes start at 2000, so they stay apart from the first group's codes.
            int remindRow;
            Cursor remindCursor = db.rawQuery(remindQuery, null);
            // remindRow counts the rows of this cursor only, starting at 1.
            for (remindRow = 1; remindCursor.moveToNext(); remindRow++) {
                System.out.println(remindCursor.getString(1)+"/////////////////////////"+remindCursor.getString(7));
                HashMap<String, String> map = new HashMap<String, String>();
                /***设置循环提示***/
                if(remindCursor.getString(2).length()!=0){
                    String yasttiem;
                    if(remindCursor.getString(7).equals("")){
                        yasttiem=remindCursor.getString(2);
                    }else{
                        yasttiem=remindCursor.getString(13);
                    }
                    String fist=yasttiem.substring(0,4);//之前的时间;
                    String end=yasttiem.substring(5,yasttiem.length());//之前的时间;
                    String m=end.substring(0,end.indexOf("-"));
                    String d=end.substring(end.indexOf("-")+1,end.indexOf(" "));
                    String  h_hours=end.substring(end.indexOf(" ")+1,end.indexOf(":"));
                    String  h_mis=end.substring(end.indexOf(":")+1,end.length());
                    int year=Integer.parseInt(fist);
                    int M_month=Integer.parseInt(m);
                    int m_day=Integer.parseInt(d);
                    int h_h =Integer.parseInt(h_hours);
                    int h_m =Integer.parseInt(h_mis);
                    String ma;
                    String dy;
                    String h_h_;
                    String h_m_;
                    String h_s;
                    if(Integer.toString(M_month).length()==1){
                        ma="0"+Integer.toString(M_month);
                    }else{
                        ma=Integer.toString(M_month);
                    }
                    if(Integer.toString(m_day).length()==1){
                        dy="0"+Integer.toString(m_day);
                    }else{
                        dy=Integer.toString(m_day);
                    }
                    if(Integer.toString(h_h).length()==1){
                        h_h_="0"+Integer.toString(h_h);
                    }else{
                        h_h_=Integer.toString(h_h);
                    }
                    if(Integer.toString(h_m).length()==1){
                        h_m_="0"+Integer.toString(h_m);
                    }else{
                        h_m_=Integer.toString(h_m);
                    }
                    h_s="00";
                    smdate=android_year+"-"+(android_month+1)+"-"+(android_day)+" "+android_h+":"+android_m+":"+android_s;
                    bdate=year+"-"+ma+"-"+dy+" "+h_h_+":"+h_m_+":"+h_s;
                    try {
                        int  num=Timeintervals.stringDaysBetween(smdate,bdate);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    } catch (java.text.ParseException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if(remindCursor.getString(8).equals("2")){
                            Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                            // Cancel uses 2000+remindRow, the same code this row would be
                            // scheduled under, so it only matches an alarm set for the same
                            // position.
                            PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),2000+remindRow, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarm.cancel(pendingIntent);
                        }else  if(Timeintervals.stringDaysBetween(smdate,bdate)<0){
                            Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                            intent.putExtra("user_id",user_id);
                            intent.putExtra("text",remindCursor.getString(3));
                            intent.putExtra("time",remindCursor.getString(2));
                            intent.putExtra("et_id",remindCursor.getString(0));
                            // The "id" extra is a fixed "2003" for every row of this group; only
                            // the request code differs per row.
                            intent.putExtra("id",Integer.toString(2003));
                            intent.putExtra("frequency",remindCursor.getString(7));
                            intent.putExtra("et_pl_remind",remindCursor.getString(13));
                            intent.putExtra("flg","3");
                            PendingIntent sender= PendingIntent.getBroadcast(getActivity(),2000+remindRow,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                            Calendar calendar= Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            try {
                                calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                            }
                            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        }else{
                            Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                            intent.putExtra("user_id",user_id);
                            intent.putExtra("text",remindCursor.getString(3));
                            intent.putExtra("time",remindCursor.getString(2));
                            intent.putExtra("et_id",remindCursor.getString(0));
                            intent.putExtra("id",Integer.toString(2003));
                            intent.putExtra("frequency",remindCursor.getString(7));
                            intent.putExtra("et_pl_remind",remindCursor.getString(13));
                            intent.putExtra("flg","3");
                            PendingIntent sender= PendingIntent.getBroadcast(getActivity(),2000+remindRow,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                            Calendar calendar= Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            try {
                                calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            } catch (java.text.ParseException e1) {
                                e1.printStackTrace();
                            }
                            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("////////////////////////////////9"+remindCursor.getString(9)+"//1"+remindCursor.getString(1)+"++"+remindCursor.getString(12));
                if(!(remindCursor.getString(9).equals("3")) &&!(remindCursor.getString(1).equals("44"))){
                    System.out.println("////////////////////////////////8"+remindCursor.getString(10)+"//9"+remindCursor.getString(11)+"++"+remindCursor.getString(12));
                    map.put("et_id", remindCursor.getString(0));
                    map.put("ec_id", remindCursor.getString(1));
                    map.put("time", remindCursor.getString(2));
                    map.put("text", remindCursor.getString(3));
                    map.put("user_id", user_id);
                    map.put("end_lat", remindCursor.getString(4));
                    map.put("end_lng", remindCursor.getString(5));
                    map.put("et_hardid", remindCursor.getString(6));
                    map.put("frequency", remindCursor.getString(7));
                    map.put("kilometenum", remindCursor.getString(10));
                    map.put("ep_type", remindCursor.getString(11));
                    map.put("last_time", remindCursor.getString(12));
                    map.put("et_pl_remind", remindCursor.getString(13));
                    map.put("et_tixing", remindCursor.getString(8));
                    map.put("et_addtime",remindCursor.getString(14));
                    arrayList.add(map);
                }
            }
            remindCursor.close();
            // Same arrayList, now holding both groups, with the first group's rows ahead of the
            // second's.
            listView.setAdapter(new Alldapater(getActivity(),arrayList,listView,user_id,anarchy));
         // Closed at the end of the offline pass. onRefresh and dorequest reopen it before their
         // next use.
         db.close();
        }
/****刷新****/
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            // Pull-to-refresh handler. It reopens the database and reruns dorequest when a network
            // is available; otherwise it shows the toast and stops the refresh indicator at once.
            @Override
            public void onRefresh() {
                if (Networks.isNetworkAvailable(getActivity())) {
                    // The offline path or an earlier dorequest may have closed db, so it is
                    // reopened before dorequest runs.
                    db = dbHelper.getReadableDatabase();
                    try {
                        // Blocks the calling thread for one second before the request is queued.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    dorequest();

                } else {
                    Toast.makeText(getActivity(), "当前网络不可用，请检查网络配置！", Toast.LENGTH_LONG).show();
                    // Without this call the refresh indicator would stay active, because no
                    // request runs to finish it.
                    refreshableView.finishRefreshing();
                }
            }
        }, 0);
    }
    /****循环去拿状态的变化，如果不为空为更换一个adapter****/
    Handler handler = new Handler();
    /**
     * Created lazily by dorequests and reused for every poll, unlike the per-call queues
     * elsewhere.
     */
    RequestQueue statusQueue;//状态轮询的请求队列
    /**
     * Polling step: it sends one status request, drops any other pending copy of itself, and
     * reposts itself 60 000 ms later, so the poll repeats each minute until onStop removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dorequests();
            // Removing first keeps a single pending run, even when dorequest's postDelayed has
            // queued another one.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 60000);
        }
    };
    /**
     * Makes the panel visible and grows its height from 0 to half of mHiddenViewMeasuredHeight. At
     * density 2.0 that means 0 to 200 px.
     */
    private void animateOpen(View v) {
        v.setVisibility(View.VISIBLE);
        // Half the stored height is the open size. animateClose shrinks from the view's current
        // height divided by two.
        ValueAnimator animator = createDropAnimator(v, 0, mHiddenViewMeasuredHeight/2);
        System.out.println("开始、、、、、、、、、、、、、、、、、、、"+v.getHeight());
        animator.start();
    }

    /**
     * Returns an unstarted int animator whose every frame writes the animated value into v's
     * layout height and reapplies the params to trigger a relayout. The caller adds listeners and
     * starts it.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast unboxes to int.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
 /*****
  * 密钥效验
  *
 ***/
private void doaescode(){
    // Shows a dialog asking for a value typed by the user. It posts that value, the stored aescode
    // and user_id to the key endpoint. A "1" answer reruns dorequest, a "-1" answer shows an error
    // and reopens this dialog, and any other answer only closes the loading dialog.
    final  View dialogView = View.inflate(getActivity(), R.layout.myedittext, null);
    final  EditText inputServer = (EditText)  dialogView.findViewById(R.id.title_content);
    TextView title_name=(TextView)  dialogView.findViewById(R.id.title_name);
    title_name.setText("存在加密数据解析失败，请输入以前手机的IME号码");
    TextView yes=(TextView)   dialogView.findViewById(R.id.title_yes);
    TextView no=(TextView)   dialogView.findViewById(R.id.title_no);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final AlertDialog dialog;
    // Both builder buttons get empty labels. The layout's own yes and no TextViews carry the
    // actions wired after show().
    builder.setView(dialogView).setNegativeButton("", null);
    // Handler for the builder's positive button; it sends the same request as the yes view below.
    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            String  IME=inputServer.getText().toString();
            flags="12";
            loadingDialog=CustomProgressDialog.createLoadingDialog(getActivity(),"数据转码中......");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            final  String url= "https://app.reminder.example/Home/Index/et_aes";
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();
                    System.out.println("密匙的加解密返回数据、、、、"+Publicunicode.decodeUnicode(response));
                    if(Publicunicode.decodeUnicode(response).equals("1")){
                        dorequest();
                    }else  if(Publicunicode.decodeUnicode(response).equals("-1")){
                        Toast.makeText(getActivity(),"输入的IME错误，请重新输入",Toast.LENGTH_SHORT).show();
                        doaescode();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(),"数据转码失败",Toast.LENGTH_SHORT).show();
                }
            }) {
                //在这里设置需要post的参数
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The field text is sent with "a" appended, so an input of "123" is posted as
                    // "123a".
                    params.put("key",inputServer.getText().toString()+"a");
                    params.put("upkey",aescode);
                    params.put("user_id",user_id);
                    return params;
                }
            };
            requestQueue.add(stringRequest);

        }
    });

    // The dialog is created and shown before the listeners are attached, because they need the
    // final dialog reference to dismiss it.
    dialog=builder.create();
    dialog.show();
    // Main confirm action. It closes the dialog, shows the "12" loading dialog and posts the
    // entered value.
    yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            String  IME=inputServer.getText().toString();
            // Setting "12" makes the dorequest started by a "1" answer dismiss a loading dialog
            // instead of closing the panel.
            flags="12";
            loadingDialog=CustomProgressDialog.createLoadingDialog(getActivity(),"数据转码中......");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            final  String url= "https://app.reminder.example/Home/Index/et_aes";
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();
                    System.out.println("密匙的加解密返回数据、、、、"+Publicunicode.decodeUnicode(response));
                    // "1" means the key was accepted; the list is then reloaded through dorequest.
                    if(Publicunicode.decodeUnicode(response).equals("1")){
                        dorequest();
                    }else  if(Publicunicode.decodeUnicode(response).equals("-1")){
                        // "-1" means the value was rejected; the same dialog is built again so the
                        // user can retry.
                        Toast.makeText(getActivity(),"输入的IME错误，请重新输入",Toast.LENGTH_SHORT).show();
                        doaescode();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the loading dialog closes and a toast appears; the dialog
                    // is not shown again.
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(),"数据转码失败",Toast.LENGTH_SHORT).show();
                }
            }) {
                //在这里设置需要post的参数
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key",inputServer.getText().toString()+"a");
                    params.put("upkey",aescode);
                    params.put("user_id",user_id);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        }
    });
    // Cancels only the dialog; no request is sent and flags is left unchanged.
    no.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
}
    /**
     * Single status poll. It posts member_id, stores the decoded answer in anarchy and rebuilds
     * the adapter with the current arrayList. It does nothing while the fragment is detached.
     */
    private void dorequests() {
        String url= "http://app.reminder.example/Home/Main/et_status";
        /**
         * 请求数据
         ***/
if(getActivity()!=null){
    // The queue is built once from the application context and then reused by every later poll.
    if(statusQueue==null){
        statusQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
    }
    StringRequest stringRequest = new StringRequest(Request.Method.POST,
            url, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            /**
             * 获取返回的通知id
             * */
            System.out.println("动态改变XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" + Publicunicode.decodeUnicode(response));
            // The decoded answer is stored before it is checked, so a "-1" is briefly kept before
            // being reset to null.
            anarchy = Publicunicode.decodeUnicode(response);
            // A "-1" clears anarchy and leaves the current adapter alone, so the list is not
            // rebuilt.
            if (anarchy.equals("-1")) {
                anarchy = null;
            } else {
                if(getActivity()!=null){
                    // The adapter is rebuilt only while attached, since Alldapater needs the
                    // activity as its context.
                    listView.setAdapter(new Alldapater(getActivity(), arrayList, listView, user_id, anarchy));
                }
            }
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + volleyError);

        }
    }) {
        //在这里设置需要post的参数
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            // The status endpoint is keyed by member_id, which is given the same user_id value.
            params.put("member_id", user_id);
            return params;
        }
    };
    // Volley delivers the response on the main thread, so the listener can touch listView
    // directly.
    statusQueue.add(stringRequest);
}
}


    /**
     * Main server load. It posts user_id and merges each returned item into contente_table, sets
     * alarms and rebuilds the list; it also starts the status polling. On failure it falls back to
     * the local rows. The fragment must be attached when this is called, because getActivity() is
     * used without a check.
     */
    private void dorequest(){
        // Reopened here because the previous pass closed the handle; both listeners close it
        // again.
        db = dbHelper.getReadableDatabase();
        final  String url= "https://app.reminder.example/index.php/Home/Main/utxmain";
        // A fresh queue is built on every call, tied to the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX" + Publicunicode.decodeUnicode(response));
                // The list is replaced before parsing, so the adapter built at the end shows only
                // this response's items.
                arrayList = new ArrayList<HashMap<String, String>>();
                // Stops the pull-to-refresh indicator as soon as any response arrives.
                refreshableView.finishRefreshing();
                // Compares the raw body with the three characters quote, 1, quote. That exact
                // answer skips parsing, and any other body is parsed as a JSON list of
                // Allusermodel.
                if (!response.equals("\"1\"")) {
                    Gson gson = new Gson();
                    /**
                     * 接收解析的gson数据
                     **/
                    mlist = gson.fromJson(Publicunicode.decodeUnicode(response),
                            new TypeToken<List<Allusermodel>>() {
                            }.getType());
                    // Gson throws if the decoded text is not a JSON array matching Allusermodel,
                    // and nothing in this listener catches it.
                    System.out.println("//////milst.size////////////////////////////" + mlist.size());
                        for (int i = 0; i < mlist.size(); i++) {
                            // Both start as the raw et_name. codes is the value stored in the
                            // table; code is recomputed later for the list and the alarm text.
                            String  code=mlist.get(i).getEt_name();
                            String  codes=mlist.get(i).getEt_name();
                            // The key and IV are read again for every item and stored in aescode,
                            // which the key dialog later posts.
                            aescode=sharedPreferences.getString("aes","");
                               String iv =sharedPreferences.getString("iv","");
                        // Only items with et_aes "1" are decrypted; all other names are kept as
                        // received.
                        if(mlist.get(i).getEt_aes().equals("1")){
                            try{
                                codes=Newaes.decrypt(mlist.get(i).getEt_name(),aescode,iv);
                                // A null result means local decryption failed. The name falls back
                                // to the encrypted text, and the key dialog is offered.
                                if(codes==null){//本地解密失败，提示输入密钥
                                    // showtag starts true and is only ever set to false here, so
                                    // the key dialog opens at most once per fragment instance,
                                    // however many names fail.
                                    if(showtag){
                                        doaescode();
                                        showtag=false;
                                    }
                                   // The encrypted text is stored and shown so the row still
                                   // appears.
                                   codes=mlist.get(i).getEt_name();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            codes=mlist.get(i).getEt_name();
                        }
                            /*******数据更新***************/
                            Cursor  cursor=db.rawQuery("select  et_pl_remind  from   contente_table  where  et_id=? ",new String[]{mlist.get(i).getEt_id()});
                            // moveToFirst is called here just for the log output; the check below
                            // calls it again and positions the cursor the same way.
                            System.out.println("////////////////////////////////////////////<><><><><><>(cursor.moveToFirst()"+cursor.moveToFirst());
                            // Stays -1 if the comparison throws. The row then falls into the
                            // branch that adopts the server's et_pl_remind.
                            int et_tine=-1;
                            if(cursor.moveToFirst()){
                                System.out.println("////////////////////////////////////////////<><><><><><>123456"+cursor.getString(0));
                                System.out.println("////////////////////"+mlist.get(i).getEt_pl_remind());
                                // An existing row is updated only when both the local and the
                                // server et_pl_remind are non-empty; otherwise it is left
                                // untouched.
                                if(!cursor.getString(0).equals("")){
                                    if(!mlist.get(i).getEt_pl_remind().equals("")){
                                        try {
                                            // Compares the server's et_pl_remind with the local
                                            // one; only the sign of the result selects the update
                                            // below.
                                            et_tine =Timeintervals.stringDaysBetweens(mlist.get(i).getEt_pl_remind(),cursor.getString(0));
                                            System.out.println("et_tineet_tineet_tineet_tineet_tine////"+et_tine);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        } catch (java.text.ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Zero or positive: every column is overwritten except
                                        // et_pl_remind, so the locally stored reminder time is
                                        // kept.
                                        if(et_tine>=0) {
                                            String sql = "update contente_table set ec_id=?,et_userid=?,et_name=?,et_time=?,et_address=?,et_lng=?," +
                                                    "et_lat=?,et_bank=?,et_lasttime=?,et_frequency=?, et_kilometernum=?,et_lastet_kilometer=?,et_type=?,et_content=?," +
                                                    "et_epid=?,et_hardid=?,et_typeid=?,et_aes=?,et_tixing=?,ep_type=?,et_addtime =? where et_id = ?";
                                            db.execSQL(sql, new Object[]{mlist.get(i).getEc_id(), mlist.get(i).getEt_userid(),
                                                    codes, mlist.get(i).getEt_time(),
                                                    mlist.get(i).getEt_address(), mlist.get(i).getEt_lng(),
                                                    mlist.get(i).getEt_lat(), mlist.get(i).getEt_bank(),
                                                    mlist.get(i).getEt_lasttime(), mlist.get(i).getEt_frequency(),
                                                    mlist.get(i).getEt_kilometernum(), mlist.get(i).getEt_lastet_kilometer(),
                                                    mlist.get(i).getEt_type(), mlist.get(i).getEt_content(),
                                                    mlist.get(i).getEt_epid(), mlist.get(i).getEt_hardid(),
                                                    mlist.get(i).getEt_typeid(), mlist.get(i).getEt_aes(),
                                                    mlist.get(i).getEt_tixing(), mlist.get(i).getEp_type(),
                                                    mlist.get(i).getEt_addtime(), mlist.get(i).getEt_id()});
                                        }else{
                                            // Negative, or the comparison failed: the same update
                                            // also writes the server's et_pl_remind.
                                            String sql = "update contente_table set ec_id=?,et_userid=?,et_name=?,et_time=?,et_address=?,et_lng=?," +
                                                    "et_lat=?,et_bank=?,et_lasttime=?,et_frequency=?, et_kilometernum=?,et_lastet_kilometer=?,et_type=?,et_content=?," +
                                                    "et_epid=?,et_hardid=?,et_typeid=?,et_aes=?,et_tixing=?,ep_type=?,et_addtime =?,et_pl_remind=? where et_id = ?";
                                            db.execSQL(sql, new Object[]{mlist.get(i).getEc_id(), mlist.get(i).getEt_userid(),
                                                    codes, mlist.get(i).getEt_time(),
                                                    mlist.get(i).getEt_address(), mlist.get(i).getEt_lng(),
                                                    mlist.get(i).getEt_lat(), mlist.get(i).getEt_bank(),
                                                    mlist.get(i).getEt_lasttime(), mlist.get(i).getEt_frequency(),
                                                    mlist.get(i).getEt_kilometernum(), mlist.get(i).getEt_lastet_kilometer(),
                                                    mlist.get(i).getEt_type(), mlist.get(i).getEt_content(),
                                                    mlist.get(i).getEt_epid(), mlist.get(i).getEt_hardid(),
                                                    mlist.get(i).getEt_typeid(), mlist.get(i).getEt_aes(),
                                                    mlist.get(i).getEt_tixing(), mlist.get(i).getEp_type(),
                                                    mlist.get(i).getEt_addtime(),mlist.get(i).getEt_pl_remind(), mlist.get(i).getEt_id()});
                                        }

                                    }
                                }
                          }else{
                                // No local row with this et_id exists, so a new one is inserted
                                // with all server fields and the decrypted name.
                                System.out.println("上次更换的时间。。。。。。。。。。。。。。。。。。。"+mlist.get(i).getEt_lasttime());
                                //创建一ContentValues对象
                                ContentValues cv = new ContentValues();
                                System.out.println("18");
                                /***添加数据**/
                                cv.put("et_id",  mlist.get(i).getEt_id());
                                // ContentValues keeps only the last put for a key. The later
                                // et_addtime put overrides the empty one made further down.
                                cv.put("ec_id", mlist.get(i).getEc_id());
                                cv.put("et_userid", mlist.get(i).getEt_userid());
                                cv.put("et_name",codes);
                                cv.put("et_time", mlist.get(i).getEt_time());
                                cv.put("et_address", mlist.get(i).getEt_address());
                                cv.put("et_lng", mlist.get(i).getEt_lng());
                                cv.put("et_lat", mlist.get(i).getEt_lat());
                                cv.put("et_bank", mlist.get(i).getEt_bank());
                                cv.put("et_lasttime", mlist.get(i).getEt_lasttime());
                                cv.put("et_frequency", mlist.get(i).getEt_frequency());
                                cv.put("et_kilometernum", mlist.get(i).getEt_kilometernum());
                                cv.put("et_lastet_kilometer", mlist.get(i).getEt_lastet_kilometer());
                                cv.put("et_type", mlist.get(i).getEt_type());
                                cv.put("et_content", mlist.get(i).getEt_content());
                                cv.put("et_epid", mlist.get(i).getEt_epid());
                                cv.put("et_remind", "");
                                cv.put("et_pl_remind",  mlist.get(i).getEt_pl_remind());
                                // Replaced a few lines later by the server's et_addtime.
                                cv.put("et_addtime", "");
                                cv.put("et_hardid", mlist.get(i).getEt_hardid());
                                cv.put("et_typeid", mlist.get(i).getEt_typeid());
                                cv.put("et_aes", mlist.get(i).getEt_aes());
                                cv.put("et_tixing", mlist.get(i).getEt_tixing());
                                cv.put("ep_type", mlist.get(i).getEp_type());
                                cv.put("et_addtime", mlist.get(i).getEt_addtime());
                                // listdata and et_remind start empty for new rows; nothing in this
                                // pass fills them.
                                cv.put("listdata", "");
                                /**往数据库中插入数据**/
                                db.insert("contente_table", null, cv);
                            }
                            // Closed before the list step so the next rawQuery on db does not
                            // leave this cursor open.
                            cursor.close();
                            // Items with et_epid "3" or ec_id "44" are stored locally but get no
                            // list row or alarm.
                            if (mlist.get(i).getEt_epid().equals("3")||mlist.get(i).getEc_id().equals("44")) {

                            } else {
                                HashMap<String, String> map = new HashMap<String, String>();
                                if(mlist.get(i).getEt_aes().equals("1")){
                                    try{
                                        // Decrypts the name again for display and the alarm text.
                                        // A null result falls back to the encrypted name, and no
                                        // dialog is shown here.
                                        code=Newaes.decrypt(mlist.get(i).getEt_name(),aescode,iv);
                                        if(code==null){
                                            code=mlist.get(i).getEt_name();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    code=mlist.get(i).getEt_name();
                                }
                                // Stays null when et_time is empty. The map then gets a null
                                // et_pl_remind, and no alarm is touched.
                                String time = null;
                                /***循环的间隔时间**/
                                if(!"".equals(mlist.get(i).getEt_time())){
                                    // Without a frequency the server's et_pl_remind is used; with
                                    // one, the value just merged into the local table is read
                                    // back.
                                    if(mlist.get(i).getEt_frequency().equals("")){
                                        time=mlist.get(i).getEt_pl_remind();
                                    }else{
                                        // Reads the row that was just updated or inserted, so a
                                        // kept local et_pl_remind wins over the server's.
                                        String remindSql="select et_pl_remind from contente_table  where et_id=?";
                                        Cursor  remindCursor=db.rawQuery(remindSql,new String[]{mlist.get(i).getEt_id()});
                                        if(remindCursor.moveToFirst()){
                                            time=remindCursor.getString(0);
                                            System.out.println(mlist.get(i).getEt_name()+"time<><><>,.///////////////////////////"+time);
                                        }
                                        remindCursor.close();
                                    }
                                    System.out.println(mlist.get(i).getEt_name()+"et+pl_time////////////////"+time);
                                    // Same "yyyy-M-d H:m" split and padding as the offline loops.
                                    // time must be non-null here, which requires the local lookup
                                    // to have found the row.
                                    String fist=time.substring(0,4);//之前的时间;
                                    String end=time.substring(5,time.length());//之前的时间;
                                    String m=end.substring(0,end.indexOf("-"));
                                    String d=end.substring(end.indexOf("-")+1,end.indexOf(" "));
                                    String  h_hours=end.substring(end.indexOf(" ")+1,end.indexOf(":"));
                                    String  h_mis=end.substring(end.indexOf(":")+1,end.length());
                                    int year=Integer.parseInt(fist);
                                    int M_month=Integer.parseInt(m);
                                    int m_day=Integer.parseInt(d);
                                    int h_h =Integer.parseInt(h_hours);
                                    int h_m =Integer.parseInt(h_mis);
                                    String ma;
                                    String dy;
                                    String h_h_;
                                    String h_m_;
                                    String h_s;
                                    if(Integer.toString(M_month).length()==1){
                                        ma="0"+Integer.toString(M_month);
                                    }else{
                                        ma=Integer.toString(M_month);
                                    }
                                    if(Integer.toString(m_day).length()==1){
                                        dy="0"+Integer.toString(m_day);
                                    }else{
                                        dy=Integer.toString(m_day);
                                    }
                                    if(Integer.toString(h_h).length()==1){
                                        h_h_="0"+Integer.toString(h_h);
                                    }else{
                                        h_h_=Integer.toString(h_h);
                                    }
                                    if(Integer.toString(h_m).length()==1){
                                        h_m_="0"+Integer.toString(h_m);
                                    }else{
                                        h_m_=Integer.toString(h_m);
                                    }
                                    h_s="00";
                                    // The current time is formatted fresh for each item instead of
                                    // reusing the snapshot fields, with the same unpadded layout
                                    // as the snapshot-based smdate.
                                    smdate=new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date());
                                    bdate=year+"-"+ma+"-"+dy+" "+h_h_+":"+h_m_+":"+h_s;
                                    try {
                                        int  num=  Timeintervals.stringDaysBetween(smdate,bdate);
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                    } catch (java.text.ParseException e1) {
                                        e1.printStackTrace();
                                    }
                                    /////////////////////////////////////////定时提提醒////////
                                    try {
                                        System.out.println(mlist.get(i).getEt_tixing()+"//"+smdate+"//"+bdate);
                                        // et_tixing "2" cancels the broadcast scheduled under
                                        // request code 1001+i; the intent carries no extras
                                        // because matching ignores them.
                                        if(mlist.get(i).getEt_tixing().equals("2")){
                                            Intent  intent=new Intent();
                                            System.out.println(intent+"/////////"+getActivity()+"/////////");
                                            if(getActivity()!=null){
                                                intent.setClass(getActivity(), AlarmReceiver.class);
                                                // i is the index in mlist, so request codes follow
                                                // the server's item order, filtered items included.
                                                PendingIntent  pendingIntent=PendingIntent.getBroadcast(getActivity(),1001+i,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                                alarm.cancel(pendingIntent);
                                            }
                                        }else  if(Timeintervals.stringDaysBetween(smdate,bdate)<0){
                                            if(getActivity()!=null) {
                                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                intent.putExtra("user_id", user_id);
                                                intent.putExtra("text", code);
                                                intent.putExtra("time", mlist.get(i).getEt_time());
                                                intent.putExtra("et_id", mlist.get(i).getEt_id());
                                                // In this branch the "id" extra is 2001+i while the
                                                // request code stays 1001+i; the else branch sends
                                                // 1001+i for both.
                                                intent.putExtra("id", Integer.toString(2001 + i));
                                                intent.putExtra("frequency", mlist.get(i).getEt_frequency());
                                                intent.putExtra("et_pl_remind", time);
                                                intent.putExtra("flg", "3");
                                                System.out.println("text//////////////////////" + code+">>>>>>>>>time"+(2001+i));
                                                // FLAG_UPDATE_CURRENT replaces the extras of an
                                                // alarm already pending for this index. Calling
                                                // alarm.set again with it moves the trigger time.
                                                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 1001 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTimeInMillis(System.currentTimeMillis());
                                                try {
                                                    calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate, bdate));
                                                } catch (ParseException e1) {
                                                    e1.printStackTrace();
                                                } catch (java.text.ParseException e1) {
                                                    e1.printStackTrace();
                                                }
                                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                                            }
                                        }
                                        else{
                                            if(getActivity()!=null){
                                                Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                                                intent.putExtra("user_id",user_id);
                                                intent.putExtra("text",code);
                                                intent.putExtra("time",mlist.get(i).getEt_time());
                                                intent.putExtra("et_id",mlist.get(i).getEt_id());
                                                // Here the "id" extra matches the request code.
                                                intent.putExtra("id",Integer.toString(1001+i));
                                                intent.putExtra("frequency",mlist.get(i).getEt_frequency());
                                                intent.putExtra("et_pl_remind",time);
                                                intent.putExtra("flg","3");
                                                PendingIntent sender= PendingIntent.getBroadcast(getActivity(),1001+i,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                                Calendar calendar= Calendar.getInstance();
                                                calendar.setTimeInMillis(System.currentTimeMillis());
                                                try {
                                                    calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                                                } catch (ParseException e1) {
                                                    e1.printStackTrace();
                                                } catch (java.text.ParseException e1) {
                                                    e1.printStackTrace();
                                                }
                                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (java.text.ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                System.out.println(mlist.get(i).getEt_name()+"更换公里数、、、、、、、、、、、、、、、"+mlist.get(i).getEt_time());
                                map.put("et_id", mlist.get(i).getEt_id());
                                map.put("time", mlist.get(i).getEt_time());
                                map.put("text", code);
                                map.put("user_id", user_id);
                                map.put("end_lat", mlist.get(i).getEt_lat());
                                map.put("end_lng", mlist.get(i).getEt_lng());
                                map.put("et_hardid", mlist.get(i).getEt_hardid());
                                map.put("frequency", mlist.get(i).getEt_frequency());
                                map.put("ec_id", mlist.get(i).getEc_id());
                                map.put("ep_type", mlist.get(i).getEp_type());
                                map.put("last_time", mlist.get(i).getEt_lasttime());
                                map.put("kilometenum",mlist.get(i).getEt_kilometernum());
                                map.put("et_addtime", mlist.get(i).getEt_addtime());
                                // The reminder time used for the alarm is also stored in the list
                                // row, so the list shows the same time the alarm was set for.
                                map.put("et_pl_remind",time);
                                map.put("et_tixing", mlist.get(i).getEt_tixing());
                                arrayList.add(map);
                            }
                        }
                        // The database is closed whether or not the fragment is still attached;
                        // only the adapter update needs an activity.
                        if(getActivity()==null){
                            db.close();
                        }else{
                            listView.setAdapter(new Alldapater(getActivity(), arrayList, listView,user_id,anarchy));
                            db.close();
                        }
                    // Called a second time, so the indicator stops even if parsing took a long
                    // time.
                    refreshableView.finishRefreshing();
                    /***开启定时刷新任务**/
                    dorequests();
                    // An immediate poll runs first, and the minute loop is scheduled only while
                    // resumed. The runnable's own removeCallbacks then prevents a duplicate loop.
                    if(isResumed()){
                        handler.postDelayed(runnable, 60000);
                    }
                }else{
                    // The quoted "1" answer leaves the current adapter in place and starts no
                    // polling.
                    db.close();
                }

                // Ends whichever progress UI was started: the panel and rotation for null, the
                // loading dialog for "12".
                if(flags==null){
                    animateClose(showdialoglinners);
                    rotate.cancel();
                }else  if(flags.equals("12") ){
                    // Requires loadingDialog to have been created by onActivityCreated or
                    // doaescode before this response arrives.
                    loadingDialog.dismiss();
                }else  {
                    System.out.println("flags//////////////////"+flags);
                }
            }

            /****
             * 关闭密钥框
             * **/
            private void animateClose(View view) {
                // Shrinks from half of the panel's current height to 0, then hides it with GONE in
                // onAnimationEnd so it no longer takes up space.
                int origHeight = view.getHeight()/2;
                System.out.println("origHeight/////////////////////"+origHeight);
                ValueAnimator animator = createDropAnimator(view, origHeight, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress UI is cleared before the attachment check, so the indicator and
                // dialog stop even when the fragment has gone.
                refreshableView.finishRefreshing();
                if(flags==null){
                    rotate.cancel();
                    animateClose(showdialoglinners);
                }else if(flags.equals("12")){
                    loadingDialog.dismiss();
                }
                if (getActivity() == null) { db.close(); return; }// 页面已离开，不再提示、不再刷新列表
                Toast.makeText(getActivity(),"当前网络不可用，请检查网络配置！",Toast.LENGTH_LONG).show();
                // Offline fallback inside the error handler. It rebuilds the list and alarms from
                // the local table with fresh current times instead of the snapshot fields.
                arrayList = new ArrayList<HashMap<String, String>>();
                // Unlike the onActivityCreated version, this group includes et_epid 18 rows and is
                // sorted by et_time.
                String selectQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid," +
                        "et_frequency,et_tixing,et_epid,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime  FROM " +
                        "contente_table where et_tixing=1" +
                        " order by et_time ASC";
                int k;
                Cursor cursor = db.rawQuery(selectQuery, null);
               for (k = 1; cursor.moveToNext(); k++) {
                    System.out.println(cursor.getString(1)+"/////////////////////////"+cursor.getString(7));
                    HashMap<String, String> map = new HashMap<String, String>();
                    /***设置循环提示***/
                    if(cursor.getString(2).length()!=0){
                        String yasttiem;
                        if(cursor.getString(7).equals("")){
                            yasttiem=cursor.getString(2);
                        }else{
                            yasttiem=cursor.getString(13);
                        }
                        String fist=yasttiem.substring(0,4);//之前的时间;
                        String end=yasttiem.substring(5,yasttiem.length());//之前的时间;
                        String m=end.substring(0,end.indexOf("-"));
                        String d=end.substring(end.indexOf("-")+1,end.indexOf(" "));
                        String  h_hours=end.substring(end.indexOf(" ")+1,end.indexOf(":"));
                        String  h_mis=end.substring(end.indexOf(":")+1,end.length());
                        int year=Integer.parseInt(fist);
                        int M_month=Integer.parseInt(m);
                        int m_day=Integer.parseInt(d);
                        int h_h =Integer.parseInt(h_hours);
                        int h_m =Integer.parseInt(h_mis);
                        String ma;
                        String dy;
                        String h_h_;
                        String h_m_;
                        String h_s;
                        if(Integer.toString(M_month).length()==1){
                            ma="0"+Integer.toString(M_month);
                        }else{
                            ma=Integer.toString(M_month);
                        }
                        if(Integer.toString(m_day).length()==1){
                            dy="0"+Integer.toString(m_day);
                        }else{
                            dy=Integer.toString(m_day);
                        }
                        if(Integer.toString(h_h).length()==1){
                            h_h_="0"+Integer.toString(h_h);
                        }else{
                            h_h_=Integer.toString(h_h);
                        }
                        if(Integer.toString(h_m).length()==1){
                            h_m_="0"+Integer.toString(h_m);
                        }else{
                            h_m_=Integer.toString(h_m);
                        }
                        h_s="00";
                        // The current time is formatted per row, so each row compares against the
                        // moment it is processed.
                        smdate=new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date());
                        bdate=year+"-"+ma+"-"+dy+" "+h_h_+":"+h_m_+":"+h_s;
                        try {
                            int  num=Timeintervals.stringDaysBetween(smdate,bdate);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        } catch (java.text.ParseException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            if(cursor.getString(8).equals("2")){
                                Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                                // Cancel uses the fixed request code 1003, not the 1000+k code
                                // this loop schedules with.
                                PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),1003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                alarm.cancel(pendingIntent);
                            }else  if(Timeintervals.stringDaysBetween(smdate,bdate)<0){
                                Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                                intent.putExtra("user_id",user_id);
                                intent.putExtra("text",cursor.getString(3));
                                intent.putExtra("time",cursor.getString(2));
                                intent.putExtra("et_id",cursor.getString(0));
                                intent.putExtra("id",Integer.toString(1003));
                                intent.putExtra("frequency",cursor.getString(7));
                                intent.putExtra("et_pl_remind",cursor.getString(13));
                                intent.putExtra("flg","3");
                                PendingIntent sender= PendingIntent.getBroadcast(getActivity(),1000+k,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                Calendar calendar= Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                try {
                                    calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                } catch (java.text.ParseException e1) {
                                    e1.printStackTrace();
                                }
                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

                            }else{
                                Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                                intent.putExtra("user_id",user_id);
                                intent.putExtra("text",cursor.getString(3));
                                intent.putExtra("time",cursor.getString(2));
                                intent.putExtra("et_id",cursor.getString(0));
                                intent.putExtra("id",Integer.toString(1003));
                                intent.putExtra("frequency",cursor.getString(7));
                                intent.putExtra("et_pl_remind",cursor.getString(13));
                                intent.putExtra("flg","3");
                                PendingIntent sender= PendingIntent.getBroadcast(getActivity(),1000+k,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                Calendar calendar= Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                try {
                                    calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                } catch (java.text.ParseException e1) {
                                    e1.printStackTrace();
                                }
                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!(cursor.getString(9).equals("3")) &&!(cursor.getString(1).equals("44"))){
                        System.out.println("////////////////////////////////8"+cursor.getString(10)+"//9"+cursor.getString(11)+"++"+cursor.getString(12));
                        map.put("et_id", cursor.getString(0));
                        map.put("ec_id", cursor.getString(1));
                        map.put("time", cursor.getString(2));
                        map.put("text", cursor.getString(3));
                        map.put("user_id", user_id);
                        map.put("end_lat", cursor.getString(4));
                        map.put("end_lng", cursor.getString(5));
                        map.put("et_hardid", cursor.getString(6));
                        map.put("frequency", cursor.getString(7));
                        map.put("kilometenum", cursor.getString(10));
                        map.put("ep_type", cursor.getString(11));
                        map.put("last_time", cursor.getString(12));
                        map.put("et_pl_remind", cursor.getString(13));
                        map.put("et_tixing", cursor.getString(8));
                        map.put("et_addtime",cursor.getString(14));
                        arrayList.add(map);
                    }
                }
                cursor.close();
                listView.setAdapter(new Alldapater(getActivity(),arrayList,listView,user_id,anarchy));
                /*******************************提醒************************************/
                String remindQuery = "SELECT et_id,ec_id,et_time,et_name,et_lat,et_lng,et_hardid," +
                        "et_frequency,et_tixing,et_epid,et_kilometernum,ep_type,et_lasttime,et_pl_remind,et_addtime  " +
                        "FROM contente_table  where et_tixing=2 order by et_time ASC";
                // Second group: only et_tixing=2 rows, sorted by et_time, with request codes from
                // 2001 upward.
                int remindRow;
                Cursor remindCursor = db.rawQuery(remindQuery, null);
                for (remindRow = 1; remindCursor.moveToNext(); remindRow++) {
                    System.out.println(remindCursor.getString(1)+"/////////////////////////"+remindCursor.getString(7));
                    HashMap<String, String> map = new HashMap<String, String>();
                    /***设置循环提示***/
                    if(remindCursor.getString(2).length()!=0){
                        String yasttiem;
                        if(remindCursor.getString(7).equals("")){
                            yasttiem=remindCursor.getString(2);
                        }else{
                            yasttiem=remindCursor.getString(13);
                        }
                        String fist=yasttiem.substring(0,4);//之前的时间;
                        String end=yasttiem.substring(5,yasttiem.length());//之前的时间;
                        String m=end.substring(0,end.indexOf("-"));
                        String d=end.substring(end.indexOf("-")+1,end.indexOf(" "));
                        String  h_hours=end.substring(end.indexOf(" ")+1,end.indexOf(":"));
                        String  h_mis=end.substring(end.indexOf(":")+1,end.length());
                        int year=Integer.parseInt(fist);
                        int M_month=Integer.parseInt(m);
                        int m_day=Integer.parseInt(d);
                        int h_h =Integer.parseInt(h_hours);
                        int h_m =Integer.parseInt(h_mis);
                        String ma;
                        String dy;
                        String h_h_;
                        String h_m_;
                        String h_s;
                        if(Integer.toString(M_month).length()==1){
                            ma="0"+Integer.toString(M_month);
                        }else{
                            ma=Integer.toString(M_month);
                        }
                        if(Integer.toString(m_day).length()==1){
                            dy="0"+Integer.toString(m_day);
                        }else{
                            dy=Integer.toString(m_day);
                        }
                        if(Integer.toString(h_h).length()==1){
                            h_h_="0"+Integer.toString(h_h);
                        }else{
                            h_h_=Integer.toString(h_h);
                        }
                        if(Integer.toString(h_m).length()==1){
                            h_m_="0"+Integer.toString(h_m);
                        }else{
                            h_m_=Integer.toString(h_m);
                        }
                        h_s="00";
                        smdate=new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date());
                        bdate=year+"-"+ma+"-"+dy+" "+h_h_+":"+h_m_+":"+h_s;
                        try {
                            int  num=Timeintervals.stringDaysBetween(smdate,bdate);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        } catch (java.text.ParseException e1) {
                            e1.printStackTrace();
                        }
                        try {
                            if(remindCursor.getString(8).equals("2")){
                                Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                                PendingIntent pendingIntent=PendingIntent.getBroadcast(getActivity(),2000+remindRow, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                alarm.cancel(pendingIntent);
                            }else  if(Timeintervals.stringDaysBetween(smdate,bdate)<0) {
                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                intent.putExtra("user_id", user_id);
                                intent.putExtra("text", remindCursor.getString(3));
                                intent.putExtra("time", remindCursor.getString(2));
                                intent.putExtra("et_id", remindCursor.getString(0));
                                intent.putExtra("id", Integer.toString(2003));
                                intent.putExtra("frequency", remindCursor.getString(7));
                                intent.putExtra("et_pl_remind", remindCursor.getString(13));
                                intent.putExtra("flg", "3");
                                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 2000+remindRow, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                try {
                                    calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate, bdate));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                } catch (java.text.ParseException e1) {
                                    e1.printStackTrace();
                                }
                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

                            }else{
                                Intent intent=new Intent(getActivity(), AlarmReceiver.class);
                                intent.putExtra("user_id",user_id);
                                intent.putExtra("text",remindCursor.getString(3));
                                intent.putExtra("time",remindCursor.getString(2));
                                intent.putExtra("et_id",remindCursor.getString(0));
                                intent.putExtra("id",Integer.toString(2003));
                                intent.putExtra("frequency",remindCursor.getString(7));
                                intent.putExtra("et_pl_remind",remindCursor.getString(13));
                                intent.putExtra("flg","3");
                                PendingIntent sender= PendingIntent.getBroadcast(getActivity(),2000+remindRow,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                Calendar calendar= Calendar.getInstance();
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                try {
                                    calendar.add(Calendar.SECOND, Timeintervals.stringDaysBetween(smdate,bdate));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                } catch (java.text.ParseException e1) {
                                    e1.printStackTrace();
                                }
                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!(remindCursor.getString(9).equals("3")) &&!(remindCursor.getString(1).equals("44"))){
                        System.out.println("////////////////////////////////8"+remindCursor.getString(10)+"//9"+remindCursor.getString(11)+"++"+remindCursor.getString(12));
                        map.put("et_id", remindCursor.getString(0));
                        map.put("ec_id", remindCursor.getString(1));
                        map.put("time", remindCursor.getString(2));
                        map.put("text", remindCursor.getString(3));
                        map.put("user_id", user_id);
                        map.put("end_lat", remindCursor.getString(4));
                        map.put("end_lng", remindCursor.getString(5));
                        map.put("et_hardid", remindCursor.getString(6));
                        map.put("frequency", remindCursor.getString(7));
                        map.put("kilometenum", remindCursor.getString(10));
                        map.put("ep_type", remindCursor.getString(11));
                        map.put("last_time", remindCursor.getString(12));
                        map.put("et_pl_remind", remindCursor.getString(13));
                        map.put("et_tixing", remindCursor.getString(8));
                        map.put("et_addtime",remindCursor.getString(14));
                        arrayList.add(map);
                    }
                }
                remindCursor.close();
                listView.setAdapter(new Alldapater(getActivity(),arrayList,listView,user_id,anarchy));
               // Closes the database that dorequest reopened; a refresh or the next dorequest
               // opens it again.
               db.close();
            }

            /****
             * 关闭密钥框
             * **/
            private void animateClose(View view) {
                // Same shrink-and-hide as the success listener's helper. Each anonymous listener
                // needs its own copy, since a private method of one anonymous class cannot be
                // called from another.
                int origHeight = view.getHeight()/2;
                ValueAnimator animator = createDropAnimator(view, origHeight, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }
        }) {
            //在这里设置需要post的参数
            @Override
            protected Map<String, String> getParams() {
                // The main list endpoint receives only user_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                return params;
            }
        };

        // Both listeners run on the main thread once this queue returns an answer or an error.
        requestQueue.add(stringRequest);
    }
    /**
     * Stops the minute polling loop; the next successful dorequest while resumed starts it again.
     */
    @Override
    public void onStop() {
        System.out.println("//////////////////////////////////////////////////////////////////Onstop");
        handler.removeCallbacks(runnable);
        super.onStop();
    }
    /**
     * Only logs. Polling keeps running until onStop.
     */
    @Override
    public void onPause() {
        System.out.println("//////////////////////////////////////////////////////////////////Onpause");
        super.onPause();
    }
    /**
     * Only logs. Polling is not restarted here; it resumes only through dorequest.
     */
    @Override
    public void onStart() {
        System.out.println("////////////////////////////fragment start????//////");

        super.onStart();
    }
}
