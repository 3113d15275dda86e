/*
 * Keeps a static list of open screens. finishAll(List) also serves ActivityCollectors and
 * SysApplication: it finishes each activity in the given list that is not already finishing, then
 * empties the list.
 */
package com.example.utx.activityd;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens built on Baseavtivityfgagment, finished together before a fresh main screen starts. */
public class ActivityCollector {
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        finishAll(activities);
    }

    static void finishAll(List<Activity> list) {
        // Loops over a copy so that removals made while screens finish cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }
}
