/*
 * Success callback for the cancel request. It dismisses the loading dialog on every reply. Only
 * when the decoded reply equals "1" does it delete the event's row from the local contente_table
 * by et_id, show a success toast and swap in a fresh Allfragment; any other reply only closes the
 * dialog.
 */
package Adpater;

import Fragment.Allfragment;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.example.utx.Database.SQLiteHelper;
import com.example.utx.MainActivity;
import com.example.utx.Publicunicode;

class CancelResponseListener implements Response.Listener<String> {
    final CancelEventClickListener parent;
    private final TextView et_id;

    CancelResponseListener(CancelEventClickListener parent, TextView et_id) {
        this.parent = parent;
        this.et_id = et_id;
    }

    @Override
    public void onResponse(String response) {
        parent.parent.owner.loadingDialog.dismiss();
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX取消事件" + Publicunicode.decodeUnicode(response));
        if (Publicunicode.decodeUnicode(response).equals("1")) {
            SQLiteHelper dbHelper = new SQLiteHelper(parent.parent.owner.context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.delete("contente_table", "et_id=?", new String[]{et_id.getText().toString()});
            db.close();
            Toast.makeText(parent.parent.owner.context, "取消成功！", Toast.LENGTH_SHORT).show();
            // The owner's context must be a MainActivity, or this cast throws ClassCastException.
            MainActivity parentActivity=(MainActivity) parent.parent.owner.context;
            parentActivity.ChengeFragment(new Allfragment());
        }
    }
}
