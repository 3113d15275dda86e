/*
 * Handles the delay endpoint's reply: if the Unicode-decoded body is exactly 1 it toasts success
 * and swaps MainActivity's fragment for a new Kehufragment; any other body is only printed.
 */
package Adpater;

import Fragment.Kehufragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.example.utx.MainActivity;
import com.example.utx.Publicunicode;

class DelayResponseListener implements Response.Listener<String> {

    final DelayConfirmListener owner;

    DelayResponseListener(DelayConfirmListener o) {
        owner = o;
    }

    @Override
    public void onResponse(String arg0) {

        System.out
                .println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX出发事件"
                        + Publicunicode
                        .decodeUnicode(arg0));
        if (Publicunicode.decodeUnicode(arg0).equals("1")) {
            Toast.makeText(owner.owner.adapter.context, "延迟成功", Toast.LENGTH_SHORT).show();

            // The adapter's context must be a MainActivity, otherwise this cast throws
            // ClassCastException.
            MainActivity activity = (MainActivity) (owner.owner.adapter.context);
            activity.ChengeFragment(new Kehufragment());
        }
    }
}
