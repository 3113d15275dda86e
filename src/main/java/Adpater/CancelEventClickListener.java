/*
 * Handles the confirm button of the cancel-event dialog. It reads the chosen reason into name. If
 * the network is up, it shows a loading dialog on the owner and queues a POST built by
 * CancelRequest, which reads name back from this listener when it builds its body.
 * CancelResponseListener and CancelErrorListener later close that dialog. With no network, only a
 * toast is shown and nothing is sent.
 */
package Adpater;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.utx.Networks.Networks;
import com.example.utx.derlog.CustomProgressDialog;

class CancelEventClickListener implements DialogInterface.OnClickListener {
    private final Spinner spinner;
    private final TextView et_id;
    private final String userid;
    /**
     * Package-visible so that CancelRequest.getParams can send it as the content field; onClick
     * sets it before the request is queued.
     */
    String name;
    final Alldapater.CancelOnClickse parent;

    CancelEventClickListener(Alldapater.CancelOnClickse parent, Spinner spinner, TextView et_id, String userid) {
        this.parent = parent;
        this.spinner = spinner;
        this.et_id = et_id;
        this.userid = userid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //获取选中的原因
        name = spinner.getSelectedItem().toString();
        //判断当前网络
        if (Networks.isNetworkAvailable(parent.owner.context)) {
            //显示上传等待进度条
            parent.owner.loadingDialog = CustomProgressDialog.createLoadingDialog(parent.owner.context, "正在加载中......");
            parent.owner.loadingDialog.setCancelable(true);
            parent.owner.loadingDialog.show();
            // 1.创建requestQueue.
            String url = "http://app.planner.example/index.php/Home/Main/qxevent";
            // The queue is created once, on first use, stored on the owner and reused by later
            // clicks; it is built from the application context rather than the activity.
            if (parent.owner.requestQueue == null) parent.owner.requestQueue = Volley.newRequestQueue(parent.owner.context.getApplicationContext());
            RequestQueue requestQueue = parent.owner.requestQueue;
            CancelRequest stringRequest = new CancelRequest(this, Request.Method.POST, url, new CancelResponseListener(this,et_id), new CancelErrorListener(this), userid, et_id);
            // 3.把创建的请求添加到requestQueue.
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(parent.owner.context, "当前网络不可用，请检查网络配置！", Toast.LENGTH_SHORT).show();
        }
        System.out.println("<<<<<<<<>>>>>>>>>>>>" + name);
    }
}
