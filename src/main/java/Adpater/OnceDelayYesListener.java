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

/**
 * Confirm handler for the delay dialog that checks the chosen time before posting the delay event.
 */
class OnceDelayYesListener implements View.OnClickListener {

	final TongshiDelayClickListener outer;
	String name;
	private final Spinner spinner1;
	private final AlertDialog dialog1;
	private final String userid;
	private final TextView idView;

	OnceDelayYesListener(TongshiDelayClickListener outer, Spinner spinner,
			AlertDialog dialog, String userid, TextView idView) {
		this.outer = outer;
		spinner1 = spinner;
		dialog1 = dialog;
		this.userid = userid;
		this.idView = idView;
	}

	@Override
	public void onClick(View v) {
		if (Networks.isNetworkAvailable(outer.adapter.context)) {
			// A null date_time means no time was chosen; the request is not sent and the dialog
			// stays open so the user can choose one.
			if (outer.adapter.date_time == null) {
				Toast.makeText(outer.adapter.context, "延迟后的时间不能为空,请重新选择！",
						Toast.LENGTH_LONG).show();
			} else {
				outer.adapter.Dialog = CustomProgressDialog.createLoadingDialog(
						outer.adapter.context, "正在加载中......");
				outer.adapter.Dialog.setCancelable(true);
				outer.adapter.Dialog.show();
				// Reason text sent in the request, read from the spinner when clicked.
				name = spinner1.getSelectedItem().toString();
				// 创建一个Volley请求队列：
				String url = "http://app.example/index.php/Home/Main/ycevent";
				// The adapter's one request queue, built at its first request, on the application context.
				if (outer.adapter.requestQueue == null) outer.adapter.requestQueue = Volley
						.newRequestQueue(outer.adapter.context.getApplicationContext());
				RequestQueue requestQueue = outer.adapter.requestQueue;
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						url, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								outer.adapter.Dialog.dismiss();
								// Both the loading dialog and the delay dialog close on any
								// response, successful or not.
								dialog1.dismiss();
								System.out
										.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件"
												+ Publicunicode
														.decodeUnicode(response));
								// Only a decoded body of exactly "1" counts as success and reloads
								// the fragment.
								if (Publicunicode.decodeUnicode(response)
										.equals("1")) {
									Toast.makeText(outer.adapter.context,
											"延迟成功", Toast.LENGTH_LONG).show();
									// Assumes the adapter context is a MainActivity; any other
									// context throws here.
									MainActivity activity = (MainActivity) outer.adapter.context;
									activity.ChengeFragment(new Tongshifragment());
									System.out
											.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
													+ outer.adapter.date_time);
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On error both dialogs close and the user is told the delay
								// failed.
								outer.adapter.Dialog.dismiss();
								dialog1.dismiss();
								Toast.makeText(outer.adapter.context,
										"延迟失败，请检查网络配置！", Toast.LENGTH_LONG).show();
								System.out
										.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
												+ error);

							}
						}) {

					@Override
					protected Map<String, String> getParams() {
						// 在这里设置需要post的参数
						Map<String, String> params = new HashMap<String, String>();
						params.put("yt_userid", userid);
						params.put("yt_etid", idView.getText().toString());
						// Not null here, because of the check above.
						params.put("yt_time", outer.adapter.date_time);
						params.put("yt_event", name);
						return params;
					}
				};
				requestQueue.add(stringRequest);
			}
		} else {
			// Without a network the dialog is closed as well as showing the toast.
			dialog1.dismiss();
			Toast.makeText(outer.adapter.context, "当前网络不可用，请检查网络配置！",
					Toast.LENGTH_SHORT).show();
		}
		

	}

}
