package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent's XG push SDK, which no registry serves. The app only registers the
 * device for push under the user's account; this stand-in logs the registration and does
 * nothing more: no push message ever arrives through it.
 */
public class XGPushManager {

    public static void registerPush(Context context, String account) {
        Log.i("XGPushManager", "registerPush " + account);
    }
}
