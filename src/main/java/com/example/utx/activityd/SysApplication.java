package com.example.utx.activityd;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The screens that a fresh main screen closes through exit(); it finishes them and nothing more. */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Created lazily. synchronized so that two threads get the same instance.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Entries leave this list only through exit().
        activities.add(activity);
    }

    public void exit() {
        ActivityCollector.finishAll(activities);
    }
}
