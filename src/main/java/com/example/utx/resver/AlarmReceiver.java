/*
 * Handles reminder alarm broadcasts by reading the reminder's extras and acting on the "flg"
 * extra. When flg is "1", it plays a sound, vibrates and posts a notification that opens
 * Comefrends for the user. When flg is "3", it opens AlarmActivity with the reminder details,
 * unless isClsRunning reports that Newprojects is the top activity of the foreground app. Any
 * other flg value does nothing.
 */
package com.example.utx.resver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.example.utx.R;
import com.example.utx.dsina.Comefrends;

import java.util.List;
import java.util.Timer;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationManager manager;

    Timer timer;

    private Vibrator vibrator;

    SQLiteDatabase db;
    @Override
    public void onReceive(Context context, final Intent intent) {

        manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        String id = intent.getStringExtra("user_id");
        String text = intent.getStringExtra("text");
        String time = intent.getStringExtra("time");
        // k is the reminder id, which branch "1" parses as an int. It must be a decimal integer
        // string. It serves as both the PendingIntent request code and the notification id, so a
        // later alarm with the same k replaces the earlier notification.
        String k = intent.getStringExtra("id");
        String frequency = intent.getStringExtra("frequency");
        String et_id = intent.getStringExtra("et_id");
        String flg = intent.getStringExtra("flg");
        String et_pl_remind=intent.getStringExtra("et_pl_remind");
        System.out.println("//////////////////////////////////+kkkkkk"+flg);
        // flg must be present, because equals is called on it directly.
        if(flg.equals("1")){
            MediaPlayer mediaPlayer01= MediaPlayer.create(context,R.raw.dd);
            mediaPlayer01.start();
            vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            // Per the Vibrator pattern format, this waits 100 ms, vibrates 400 ms, pauses 100 ms,
            // and so on, giving three 400 ms pulses. The -1 means the pattern plays once without
            // repeating.
            long[] patter = {100,400,100,400,100,400};
            vibrator.vibrate(patter,-1);
            Intent homeIntent = new Intent(context, Comefrends.class);
            homeIntent.putExtra("user_id",id);
            // FLAG_CANCEL_CURRENT cancels any matching pending intent with request code k and
            // creates a new one, so the tap opens Comefrends carrying this alarm's user_id rather
            // than a stale one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context,
                    Integer.parseInt(k),
                    homeIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            );

            // 设置通知栏
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The reminder text is the body and the reminder time is the sub-text. Auto-cancel
            // removes the notification once it is tapped.
            builder.setContentTitle("优提醒").setContentText(text)
                    .setSmallIcon(R.drawable.logo6)
                    .setDefaults(16)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSubText(time);

            manager.notify(Integer.parseInt(k),builder.build());
        }else if(flg.equals("3")){
            // If the Newprojects screen is already on top in the foreground, no alarm screen is
            // started and only a log line is printed.
            if(isClsRunning("com.example.utx", "com.example.utx.down.Newprojects",context)){
                System.out.println("正在运行的activity。。。。。。。。。。");
            }else {
                // NEW_TASK is needed because a receiver's context is not an activity.
                // REORDER_TO_FRONT brings an existing AlarmActivity in the task forward instead of
                // stacking another copy.
                Intent it = new Intent(context, AlarmActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                it.putExtra("time", time);
                it.putExtra("text", text);
                it.putExtra("et_id", et_id);
                it.putExtra("user_id", id);
                it.putExtra("frequency", frequency);
                it.putExtra("et_pl_remind", et_pl_remind);
                // The reminder id travels under the key "k", not "id".
                it.putExtra("k", k);
                context.startActivity(it);
                System.out.println("正在运行的activity11。。。。。。。。。。");
            }
        }

    }



    /**
     * Returns true only when the app's process has foreground importance and the top activity of
     * the first running task has exactly the given package and class names. In every other case it
     * returns false, including when no task is listed.
     */
    public static boolean isClsRunning(String pkg, String cls, final Context context) {
        // 判断指定的activity是否位于栈顶，且应用在前台（任务表只列出自己的任务，可为空）
        boolean running = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        // getRunningTasks(1) can return an empty list. In that case info stays null and the method
        // returns false without reading topActivity.
        ActivityManager.RunningTaskInfo info = list.isEmpty() ? null : list.get(0);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the supplied object with this process's state, including its
        // importance, which the check below compares.
        ActivityManager.getMyMemoryState(process);
        if(info != null && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            if(TextUtils.equals(info.topActivity.getPackageName(),pkg) && TextUtils.equals(info.topActivity.getClassName(),cls)){
                running=true;

            }else {running= false;
      }
        }
        return running;
    }
}
