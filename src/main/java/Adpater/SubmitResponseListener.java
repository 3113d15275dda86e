/*
 * Success side of the delay submission: the decoded response is compared with 1, and on success a
 * toast is shown and MainActivity reloads the list fragment.
 */
package Adpater;

import Fragment.Frendfragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.example.utx.MainActivity;
import com.example.utx.Publicunicode;

class SubmitResponseListener implements Response.Listener<String> {

    final SubmitClickListener parent;

    SubmitResponseListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(String response) {
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX延迟事件" + Publicunicode.decodeUnicode(response));
        String res = Publicunicode.decodeUnicode(response);
        // Other answers are only logged. The cast below requires the adapter's context to be a
        // MainActivity.
        if (res.equals("1")) {

            Toast.makeText(parent.delayClick.adapter.context, "延迟成功！", Toast.LENGTH_SHORT).show();

            MainActivity parentActivity = (MainActivity) parent.delayClick.adapter.context;
            parentActivity.ChengeFragment(new Frendfragment());
        }
    }
}
