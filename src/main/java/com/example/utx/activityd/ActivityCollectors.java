package com.example.utx.activityd;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** A second register, kept apart from ActivityCollector: MainActivity empties it on each start. */
public class ActivityCollectors {
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Runs the shared routine on this list only; ActivityCollector's list is left untouched.
        ActivityCollector.finishAll(activities);
    }
}
