/*
 * Confirm handler for the delay dialog's own view that posts a delay request for one event. The
 * network is checked first, so when offline the dialog is closed with a toast. A missing delay
 * time gives a toast and leaves the dialog open. With both present, it shows a loading dialog,
 * stores the spinner's reason, and posts the user id, event id, time and reason on the adapter's
 * shared queue. Every reply or error closes both dialogs, and a decoded "1" also reports success
 * and swaps in a new Tongshifragment.
 */
package Adpater;

import Fragment.Tongshifragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.MainActivity;
import com.example.utx.Networks.Networks;
import com.example.utx.Publicunicode;
import com.example.utx.derlog.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

class OnceDelayYesListener implements View.OnClickListener {

	final TongshiDelayClickListener delayClick;
	String reason;
	private final Spinner spinner;
	private final AlertDialog dialog;
	private final String userid;
	private final TextView idView;

	OnceDelayYesListener(TongshiDelayClickListener delayClick, Spinner spinner,
			AlertDialog dialog, String userid, TextView idView) {
		this.delayClick = delayClick;
		this.spinner = spinner;
		this.dialog = dialog;
		this.userid = userid;
		this.idView = idView;
	}

	@Override
	public void onClick(View v) {
		if (Networks.isNetworkAvailable(delayClick.adapter.context)) {
			// The dialog is not dismissed here, so confirm can be pressed again after a time is
			// chosen.
			if (delayClick.adapter.date_time == null) {
				Toast.makeText(delayClick.adapter.context, "延迟后的时间不能为空,请重新选择！",
						Toast.LENGTH_LONG).show();
			} else {
				delayClick.adapter.loadingDialog = CustomProgressDialog.createLoadingDialog(
						delayClick.adapter.context, "正在加载中......");
				delayClick.adapter.loadingDialog.setCancelable(true);
				delayClick.adapter.loadingDialog.show();
				// Kept in a field for getParams, which runs later on the request.
				reason = spinner.getSelectedItem().toString();
				// 创建一个Volley请求队列：
				String url = "http://app.example/index.php/Home/Main/ycevent";
				// The adapter's one request queue, built at its first request, on the application context.
				if (delayClick.adapter.requestQueue == null) delayClick.adapter.requestQueue = Volley
						.newRequestQueue(delayClick.adapter.context.getApplicationContext());
				RequestQueue requestQueue = delayClick.adapter.requestQueue;
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						url, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								delayClick.adapter.loadingDialog.dismiss();
								dialog.dismiss();
								System.out
										.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件"
												+ Publicunicode
														.decodeUnicode(response));
								// Any other reply closes both dialogs with no message.
								if (Publicunicode.decodeUnicode(response)
										.equals("1")) {
									Toast.makeText(delayClick.adapter.context,
											"延迟成功", Toast.LENGTH_LONG).show();
									// Requires the adapter's context to be a MainActivity;
									// otherwise the cast throws.
									MainActivity activity = (MainActivity) delayClick.adapter.context;
									activity.ChengeFragment(new Tongshifragment());
									System.out
											.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
													+ delayClick.adapter.date_time);
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Network and server errors both close both dialogs and show the
								// same failure toast.
								delayClick.adapter.loadingDialog.dismiss();
								dialog.dismiss();
								Toast.makeText(delayClick.adapter.context,
										"延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
								System.out
										.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
												+ error);

							}
						}) {

					// Volley calls this when building the body, so the event id and the time are
					// read at send time.
					@Override
					protected Map<String, String> getParams() {
						// 在这里设置需要post的参数
						Map<String, String> params = new HashMap<String, String>();
						params.put("yt_userid", userid);
						params.put("yt_etid", idView.getText().toString());
						params.put("yt_time", delayClick.adapter.date_time);
						params.put("yt_event", reason);
						return params;
					}
				};
				requestQueue.add(stringRequest);
			}
		} else {
			// When offline, the delay dialog is closed instead of being kept open.
			dialog.dismiss();
			Toast.makeText(delayClick.adapter.context, "当前网络不可用，请检查网络配置！",
					Toast.LENGTH_SHORT).show();
		}
		

	}

}
