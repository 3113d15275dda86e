package com.example.utxpictop.shortcutbadger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Puts a count on the app's launcher icon, through the badge broadcast, when a home launcher runs. */
public final class ShortcutBadger {
    private static final Badger BADGER = new DefaultBadger();

    private ShortcutBadger() {
    }

    /** False when no home launcher is found or the badge could not be set. */
    public static boolean applyCount(Context context, int badgeCount) {
        // Null when the package has no launcher activity. Its component is the icon that gets the
        // badge.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Only checks that some home activity resolves with CATEGORY_DEFAULT; which launcher it is
        // does not change the badger.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (launch == null || info == null || info.activityInfo == null) {
            return false;
        }
        try {
            BADGER.executeBadge(context, launch.getComponent(), badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }

    public static boolean removeCount(Context context) {
        // A count of 0 clears the badge; the checks and result are the same as applyCount.
        return applyCount(context, 0);
    }
}
