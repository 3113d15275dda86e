/*
 * Dialog button handler that asks the server to delay one event. It needs the adapter's chosen
 * delay time and a network. With both present, it shows a cancelable loading dialog, reads the
 * spinner's reason, and posts the user id, event id, time and reason through a Volley queue built
 * for this click. Any reply or error closes the loading dialog. A decoded reply of "1" also shows
 * success and replaces the screen with a new Tongshifragment.
 */
package Adpater;

import Fragment.Tongshifragment;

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

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

class OnceDelayButtonListener implements DialogInterface.OnClickListener {

	final TongshiDelayClickListener delayClick;
	String reason;
	private final Spinner spinner;
	private final String userid;
	private final TextView idView;

	OnceDelayButtonListener(TongshiDelayClickListener delayClick, Spinner spinner, String userid,
			TextView idView) {
		this.delayClick = delayClick;
		this.spinner = spinner;
		this.userid = userid;
		this.idView = idView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a time chosen, or without a network, only a toast is shown and no request is made.
		if (delayClick.adapter.date_time == null) {
			Toast.makeText(delayClick.adapter.context, "延迟后的时间不能为空,请重新选择！",
					Toast.LENGTH_LONG).show();
		} else if (Networks.isNetworkAvailable(delayClick.adapter.context)) {
			delayClick.adapter.loadingDialog = CustomProgressDialog
					.createLoadingDialog(delayClick.adapter.context, "正在加载中......");
			// The dialog can be cancelled, but nothing here cancels the request with it.
			delayClick.adapter.loadingDialog.setCancelable(true);
			delayClick.adapter.loadingDialog.show();
			// Stored in a field because the anonymous request reads it later in getParams.
			reason = spinner.getSelectedItem().toString();
			// 创建一个Volley请求队列：
			String url = "http://app.example/index.php/Home/Main/ycevent";
			// A fresh queue is built on every click, on the application context rather than the
			// adapter's context.
			RequestQueue requestQueue = Volley
					.newRequestQueue(delayClick.adapter.context.getApplicationContext());
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							delayClick.adapter.loadingDialog.dismiss();
							System.out
									.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件"
											+ Publicunicode
													.decodeUnicode(response));
							// Only a reply that decodes to "1" counts as success; any other reply
							// closes the loading dialog with no message.
							if (Publicunicode.decodeUnicode(response).equals(
									"1")) {
								Toast.makeText(delayClick.adapter.context, "延迟成功",
										Toast.LENGTH_LONG).show();
								// The cast requires the adapter's context to be a MainActivity;
								// otherwise it throws a ClassCastException.
								MainActivity activity = (MainActivity) delayClick.adapter.context;
								activity.ChengeFragment(new Tongshifragment());
								System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
										+ delayClick.adapter.date_time);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							delayClick.adapter.loadingDialog.dismiss();
							System.out
									.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
											+ error);

						}
					}) {

				// Volley calls this when it builds the request body, so the event id and the time
				// are read then, not at click time.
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
		} else {
			Toast.makeText(delayClick.adapter.context, "当前网络不可用，请检查网络配置！",
					Toast.LENGTH_SHORT).show();
		}
		

	}

}
