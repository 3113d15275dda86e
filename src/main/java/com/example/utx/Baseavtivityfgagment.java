/*
 * Fragment-hosting base activity that forces portrait, registers itself with ActivityCollector
 * between onCreate and onDestroy, and tracks network state. On creation it stores itself in the
 * static evevt field as a NetEvevt listener and reads the current state once through NetUtil.
 * onNetChange replaces the stored state, and isNetConnect maps the stored state to connected or
 * not.
 */
package com.example.utx;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.utx.Networks.NetBroadcastReceiver;
import com.example.utx.Networks.NetUtil;
import com.example.utx.activityd.ActivityCollector;

public class Baseavtivityfgagment extends FragmentActivity implements NetBroadcastReceiver.NetEvevt{
	private int netMobile;
	/**
	 * Holds the most recently created instance; each onCreate overwrites it.
	 */
	public static NetBroadcastReceiver.NetEvevt evevt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		evevt = this;
		inspectNet();
	}
	
	public boolean inspectNet() {
		this.netMobile = NetUtil.getNetWorkState(Baseavtivityfgagment.this);
		return isNetConnect();
	}
	
	@Override
	public void onNetChange(int netMobile) {
		this.netMobile = netMobile;
		isNetConnect();
	}
	
	public boolean isNetConnect() {
		switch (netMobile) {
		case NetUtil.NETWORK_WIFI:
			return true;
		case NetUtil.NETWORK_MOBILE:
			return true;
		case NetUtil.NETWORK_NONE:
			return false;
		}
		// Any state other than the three listed constants also counts as disconnected.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

}
