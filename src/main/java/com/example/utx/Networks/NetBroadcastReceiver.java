/*
 * Forwards each connectivity broadcast to the static listener in Baseavtivityfgagment. It passes
 * the -1/0/1 state that NetUtil reads at that moment.
 */
package com.example.utx.Networks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.utx.Baseavtivityfgagment;

/** Hands each network change to the screen that Baseavtivityfgagment last made current. */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, and so is the broadcast when no listener is set. The state is
        // queried fresh rather than taken from the intent.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && Baseavtivityfgagment.evevt != null) {
            Baseavtivityfgagment.evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }
}
