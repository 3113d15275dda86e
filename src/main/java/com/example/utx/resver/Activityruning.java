/*
 * Reports whether this app's process is in the foreground and, if so, whether the top task's
 * activity is MainActivity. The code reads the process importance from getMyMemoryState and the
 * top activity of the first running task, then compares package and class names against fixed
 * strings.
 */
package com.example.utx.resver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class Activityruning {
    /**
     * 判断app处于前台还是后台
     *
     * @return 0 后台运行，1 前台运行，2 MainActivity在运行
     */
    public static int isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(context.ACTIVITY_SERVICE);
        // A limit of 1 returns at most the topmost task.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager
                .getRunningTasks(1);
        //任务表只列出自己的任务，前台与否看自己进程的重要性
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // Fills myProcess in place, so only its importance field is read afterwards.
        ActivityManager.getMyMemoryState(myProcess);
        String MYPACKAGENAME="com.example.utx";
        String MAINFRAGMENTACTIVITYNAME="com.example.utx.MainActivity";
        int state=0;
        // With no task listed or a process that is not foreground, state stays 0.
        if (appProcesses.size() > 0 && myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            ActivityManager.RunningTaskInfo info=appProcesses.get(0);
            ComponentName topConponent = info.topActivity;
            System.out.println("topConponent.getPackageName()..."+topConponent.getPackageName());
            //判断rectent表中数据的包名是自己的，说明自己的应用程序在运行
            if (MYPACKAGENAME.equals(topConponent.getPackageName())) {

                //判断正在运行的是不是MainActivity
                if (topConponent.getClassName().equals(MAINFRAGMENTACTIVITYNAME)) {
                    state = 2;
                    System.out.println("MainFragmentActivity在运行");
                } else {
                    state = 1;
                    System.out.println("com.xy.tencent前台运行");
                }
            } else {
                // The top task belongs to another package, so the result is 0 even though this
                // process is foreground.
                state = 0;
                System.out.println("com.xy.tencent后台运行");
            }

        }
        return state;
    }
}
