/*
 * Keeps the app in the foreground with an ongoing, non-dismissable notification that is posted
 * each time the service is started; it cannot be bound.
 */
package com.example.utx.servers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.example.utx.R;

/**
 * 前台服务：常驻通知栏，让应用保持在前台，提醒不被系统杀掉
 */
public class ForegroundService extends Service {
	/**
	 * Reusing the same id on each start replaces the notification rather than adding another one.
	 */
	private static final int NOTIFICATION_ID = 1001;
	private static final String CHANNEL_ID = "utx_foreground";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("优提醒正在运行，提醒将准时送达")
				.setOngoing(true);
		// 8.0以上的通知需要通知渠道
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Low importance keeps the notification silent; creating a channel that already exists
			// changes nothing.
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			builder.setChannelId(CHANNEL_ID);
		}
		startForeground(NOTIFICATION_ID, builder.build());
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
}
