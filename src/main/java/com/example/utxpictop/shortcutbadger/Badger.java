/*
 * Declares how a badge count is applied for a component and which launchers are supported, as
 * strings.
 */
package com.example.utxpictop.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
