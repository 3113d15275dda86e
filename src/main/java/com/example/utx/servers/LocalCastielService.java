/*
 * Keeps RemoteCastielService running. On the first start command, the thread schedules a check
 * every second that asks MainActivity.isServiceWorked whether the remote service is alive, and
 * restarts it if not. RemoteCastielService does the same for this one. START_STICKY asks the
 * system to recreate the service after it is killed.
 */
package com.example.utx.servers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.utx.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LocalCastielService extends Service {
	public static final String TAG = "com.example.utx.servers.LocalCastielService";
	Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				
				@Override
				public void run() {
					boolean isrunning = MainActivity.isServiceWorked(LocalCastielService.this, "com.example.utx.servers.RemoteCastielService");
					if (!isrunning) {
						Intent in = new Intent(LocalCastielService.this,RemoteCastielService.class);
						startService(in);
					}
				}
			};
			// No initial delay, then the check repeats every 1000 ms.
			timer.schedule(task, 0,1000);
		}
	});

	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "onStartCommand");
		if (thread.getState() == Thread.State.NEW) thread.start(); // each start of the app starts it again
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
