/*
 * Sends the badge count as a broadcast with action BADGE_COUNT_UPDATE, carrying the count and the
 * package and class names of the given component. getSupportLaunchers returns a new empty list on
 * each call.
 */
package com.example.utxpictop.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The badge broadcast that launchers listen for: the count with the package and class of the icon. */
public class DefaultBadger implements Badger {
    static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent(INTENT_ACTION);
        // A count of 0 is sent like any other; ShortcutBadger.removeCount relies on this to clear
        // the badge.
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", componentName.getPackageName());
        intent.putExtra("badge_count_class_name", componentName.getClassName());
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportLaunchers() {
        return new ArrayList<String>();
    }
}
