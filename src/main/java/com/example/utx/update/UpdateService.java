/*
 * Downloads an update package in the background and hands it to the package installer.
 * onStartCommand takes the app name and download URL from the intent extras and prepares the
 * target file through FileUtil. If that succeeds, it shows a progress notification and starts
 * DownLoadThread; otherwise it shows a toast and stops. The thread streams the URL into
 * FileUtil.updateFile and refreshes the notification as progress grows. It then posts DOWN_OK or
 * DOWN_ERROR to handler, which replaces the notification with a result entry and, on success,
 * launches installation and ends the process.
 */
package com.example.utx.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.utx.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级程序下载服务，在后台下载并安装
 */
public class UpdateService extends Service {
	// 返回的安装包url

	private static String down_url;

	/**
	 * These are the message codes DownLoadThread sends to handler; handleMessage ignores any other
	 * value.
	 */
	private static final int DOWN_OK = 1;

	private static final int DOWN_ERROR = 0;
	// 自定义每次更新进度大小
	private static final int down_step_custom = 3;
	// notification 参数
	private Notification notification;

	private Intent updateIntent;

	private PendingIntent pendingIntent;

	private RemoteViews contentView;

	private NotificationManager notificationManager;

	private String app_name;
	public static final String Install_Apk = "Install_Apk";
	private static final int TIMEOUT = 10 * 1000; // 超时

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// app_name feeds the notification texts and is also the name passed to
		// FileUtil.createFile.
		app_name = intent.getStringExtra("Key_App_Name");

		down_url = intent.getStringExtra("Key_Down_Url");
		// 创建文件
		FileUtil.createFile(app_name);
		// isCreateFileSucess is read right after createFile, so the notification and download
		// start only when the file step reports success.
		if (FileUtil.isCreateFileSucess == true) {
			// 创建通知
			createNotification();
			// 开启线程
			createThread();
		} else {
			Toast.makeText(UpdateService.this, R.string.insert_card,
					Toast.LENGTH_SHORT).show();
			stopSelf();
		}
		return START_NOT_STICKY;// 进程被杀后不重启：重启时intent为空，取不到下载地址
	}

	/**
	 * 安装文件
	 */
	private void installApk() {
		// 获取当前文件路径URI
		Uri uri = Uri.fromFile(FileUtil.updateFile);
		// FLAG_ACTIVITY_NEW_TASK is needed because the installer activity is started from a
		// Service, which has no activity task of its own.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		// 卸载原有版本
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo("com.example.utx", 0); // versionName
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String olderversion = pi.versionName;
		// For installed version names 1.3.2 and 1.3.3 the uninstall screen for this package is
		// opened as well. In both branches the process is then killed, so the stopSelf that
		// follows the call in handleMessage is not reached.
		if (olderversion.equals("1.3.2") || olderversion.equals("1.3.3")) {
			Uri packageURI = Uri.parse("package:com.example.utx");
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
			uninstallIntent.setData(packageURI);
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(uninstallIntent);
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			
			android.os.Process.killProcess(android.os.Process.myPid());
			
		} 
	}

	private class DownLoadThread extends Thread {

		@Override
		public void run() {
			// A message is sent only for a positive byte count or an exception. A download that
			// ends with zero bytes posts nothing, so the in-progress notification and the service
			// remain.
			Message message = new Message();

			try {
				long downloadTotalSize = downloadUpdateFile(down_url,
						FileUtil.updateFile.toString());

				if (downloadTotalSize > 0) {

					message.what = DOWN_OK;

					handler.sendMessage(message);

				}

			} catch (Exception e) {

				e.printStackTrace();

				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 更新通知
	 */
	private final Handler handler = new Handler() {

		private void unstallApp() {

			installApk();

		}

		// Runs on the thread that created handler, the service's main thread, so notification
		// updates and stopSelf happen there rather than on DownLoadThread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				// 下载完成，点击安装

				notification = new Notification(R.drawable.ic_launcher,
						app_name + getString(R.string.down_sucess),
						System.currentTimeMillis());

				notification.flags = Notification.FLAG_ONGOING_EVENT;

				Uri uri = Uri.fromFile(FileUtil.updateFile);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// 执行动作

				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");

				pendingIntent = PendingIntent.getActivity(UpdateService.this,
						0, intent, 0);

				// This assignment replaces the FLAG_ONGOING_EVENT value set a few lines above
				// instead of adding to it.
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				notification = Notification.Builder.recoverBuilder(UpdateService.this, notification).setContentTitle(app_name)
						.setContentText(getString(R.string.down_sucess)).setContentIntent(pendingIntent).build();

				// Reusing R.layout.notification_item as the id replaces the progress entry rather
				// than adding a second one.
				notificationManager.notify(R.layout.notification_item,
						notification);
				// 卸载原有apk

				unstallApp();

				stopSelf();

				break;

			case DOWN_ERROR:

				// Relies on the notification built by createNotification, which always runs before
				// the thread is started.
				notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除通知

				notification = Notification.Builder.recoverBuilder(UpdateService.this, notification).setContentTitle(app_name)
						.setContentText(getString(R.string.down_fail)).setContentIntent(null).build();
				notificationManager.notify(R.layout.notification_item, notification);

				stopSelf();// 停掉服务自身

				break;

			default:

				break;
			}
		}
	};

	/**
	 * 下载apk文件
	 */
	public long downloadUpdateFile(String down_url, String file)
			throws Exception {

		int down_step = down_step_custom;// 提示step

		int totalSize;// 文件总大小

		int downloadCount = 0;// 已经下载好的大小

		int updateCount = 0;// 已经显示的进度百分比

		InputStream inputStream;

		OutputStream outputStream;
		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// 获取下载文件的size
		totalSize = httpURLConnection.getContentLength();
		// Only 404 is checked here. Other error codes reach getInputStream, which throws for error
		// responses, so they end in the thread's DOWN_ERROR branch.
		if (httpURLConnection.getResponseCode() == 404) {
			// 抛出异常 请求没有返回值
			throw new Exception("fail!");
		}
		inputStream = httpURLConnection.getInputStream();
		outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉
		byte buffer[] = new byte[1024];// 缓存
		int readsize = 0;// 读取的文件大小
		while ((readsize = inputStream.read(buffer)) != -1) {
			// 写文件中
			outputStream.write(buffer, 0, readsize);
			// 计算下载大小
			downloadCount += readsize;
			// The shown progress moves in steps of down_step. The first chunk always sets 3%, and
			// later chunks raise it by 3 only once the real percentage minus 3 reaches the shown
			// value. With 200000 bytes total, it goes to 6 once 12000 bytes are in (6 - 3 >= 3),
			// then to 9 at 18000 bytes. Chunks in between hit continue and skip the notification
			// update.
			if (updateCount == 0
					|| (downloadCount * 100 / totalSize - down_step) >= updateCount) {
				updateCount += down_step;
			} else {
				continue;
			}
			// 改变notification的文字与进度

			contentView.setTextViewText(R.id.notificationPercent, updateCount
					+ "%");

			// 设置progressbar
			contentView.setProgressBar(R.id.notificationProgress, 100,
					updateCount, false);

			// Reassigning the RemoteViews and notifying with the same id redraws the existing
			// entry.
			notification.contentView = contentView;

			notificationManager.notify(R.layout.notification_item, notification);

		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();

		outputStream.close();

		// Returns the bytes actually read, not totalSize, so the caller's > 0 test checks that any
		// data arrived.
		return downloadCount;
	}

	public void createThread() {
		new DownLoadThread().start();
	}

	/**
	 * Must run before createThread, because downloadUpdateFile updates contentView and notifies
	 * through notificationManager, and both are set only here.
	 */
	public void createNotification() {
		// 创建通知
		notification = new Notification(R.drawable.ic_launcher, app_name
				+ getString(R.string.is_downing), System.currentTimeMillis());

		// 设置不可清除

		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// 更改下载状态栏的下载显示view

		contentView = new RemoteViews(this.getPackageName(),
				R.layout.notification_item);

		contentView.setTextViewText(R.id.notificationTitle, app_name
				+ getString(R.string.is_downing));

		contentView.setTextViewText(R.id.notificationPercent, "0%");

		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

		notification.contentView = contentView;

		// 得到通知
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// 对应layout.xml notification_item

		notificationManager.notify(R.layout.notification_item, notification);

	}
}
