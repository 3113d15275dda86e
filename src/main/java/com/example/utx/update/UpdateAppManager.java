/*
 * Asks the server for the latest version and, when its version_code is greater than the installed
 * versionCode, shows a dialog. Confirming starts UpdateService with the app name and the download
 * URL as extras. The reply arrives on the main thread and leads to showNoticeDialog. A failed
 * request, malformed JSON or a missing key each end with no dialog.
 */
package com.example.utx.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新：向服务器询问最新版本，比已安装的新时弹窗询问，确定后由UpdateService下载安装
 */
public class UpdateAppManager {
	// 返回 {"version_code":"2","version_name":"1.1","down_url":"http://…/utx.apk"}
	private static final String CHECK_URL = "http://app.service.example/index.php/Home/User/appversion";
	/**
	 * Used for the queue, the package lookup, the dialog and the service start; the dialog needs
	 * an Activity's context.
	 */
	private Context context;

	public UpdateAppManager(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo() {
		RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.GET, CHECK_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(Publicunicode.decodeUnicode(response));
							PackageInfo installed = context.getPackageManager()
									.getPackageInfo(context.getPackageName(), 0);
							// An integer comparison: a server code of 2 against an installed 1
							// shows the dialog, while an equal or lower code does nothing. getInt
							// also accepts a numeric string such as "2".
							if (json.getInt("version_code") > installed.versionCode) {
								showNoticeDialog(installed.versionName,
										json.getString("version_name"), json.getString("down_url"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 检查失败时不打扰用户，下次启动再查
					}
				});
		requestQueue.add(stringRequest);
	}

	private void showNoticeDialog(String oldVersion, String newVersion, final String downUrl) {
		// Skips the dialog when the reply arrives after the activity began finishing; a
		// non-Activity context passes this check.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("当前版本" + oldVersion + "，最新版本" + newVersion + "，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, UpdateService.class);
						intent.putExtra("Key_App_Name", context.getString(R.string.app_name));
						intent.putExtra("Key_Down_Url", downUrl);
						context.startService(intent);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
