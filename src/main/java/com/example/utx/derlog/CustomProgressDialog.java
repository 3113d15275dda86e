/*
 * Builds, but does not show, a loading dialog from the loading_dialog layout with the given
 * message. It starts non-cancelable, so callers such as Newprojects that allow back-button closing
 * must enable that afterwards.
 */
package com.example.utx.derlog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.utx.R;

public class CustomProgressDialog {

    /** A spinner with msg beneath it; the caller shows and dismisses it. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        ((TextView) view.findViewById(R.id.loading_text)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
