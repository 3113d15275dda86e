package com.example.utx.derlog;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog that shows "done/count" and the percentage as its message once told to. */
public class CustomProgressDiolag extends ProgressDialog {
    private boolean numberAndPercent;
    private String textcontent = "";
    private String textpersent = "";

    public CustomProgressDiolag(Context context) {
        super(context);
        // Null formats blank ProgressDialog's own number and percent labels; intdata puts both
        // into the message instead.
        setProgressNumberFormat(null);
        setProgressPercentFormat(null);
    }

    public void showNumerAndPercent() {
        numberAndPercent = true;
        intdata();
    }

    public void settextcontent(String content) {
        textcontent = content;
    }

    public void settextpersent(String persent) {
        textpersent = persent;
    }

    /** Shows the latest count and percentage. */
    public void intdata() {
        // Before showNumerAndPercent is called, the setters only store text and the message is
        // left as it was.
        if (numberAndPercent) {
            setMessage(textcontent + "    " + textpersent);
        }
    }
}
