/*
 * Shows a feedback-success dialog that counts down six seconds and then returns to MainActivity
 * with the received user_id. A Handler reposts one Runnable each second, and each tick raises t
 * and rewrites the yes button's label. The yes button, the no button and the timeout all run the
 * same exit: cancel the pending tick, call ActivityCollector.finishAll, start MainActivity with
 * user_id and flag "6", then finish.
 */
package com.example.utx.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.example.utx.MainActivity;
import com.example.utx.R;
import com.example.utx.activityd.ActivityCollector;
import com.example.utx.derlog.SelfDialog;

public class Myanswerok extends Activity {
    private SelfDialog selfDialog;
    Handler hander;
    Runnable runnable;
    /**
     * Seconds elapsed; the label shows 6 - t, so ticks 1 to 5 show 5 down to 1 and tick 6 exits.
     */
    private int t;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answerok);
        final String user_id=getIntent().getStringExtra("user_id");
        hander=new Handler();
        // Counts down on the dialog's yes button and returns to the main page after 6 seconds
        runnable=new Runnable() {
            @Override
            public void run() {
                 t++;
                TextView textView = (TextView)selfDialog.findViewById(R.id.yes);
                textView.setText("返回首页["+(6-t)+"秒]");
                if (t >= 6)
                {
                    hander.removeCallbacks(runnable);
                    selfDialog.dismiss();
                    ActivityCollector.finishAll();
                    Intent intents=new Intent(Myanswerok.this, MainActivity.class);
                    intents.putExtra("user_id",user_id);
                    intents.putExtra("flag","6");
                    startActivity(intents);
                    finish();
                }
                else
                {
                    // Reposting only while counting lets the chain stop by itself at t = 6.
                    hander.postDelayed(runnable, 1000);
                }
            }
        };
        t=0;
        // The dialog is created after this post, but the tick runs on the main thread a second
        // later, after onCreate returns, so selfDialog is set by then.
        hander.postDelayed(runnable, 1000);
        selfDialog = new SelfDialog(this);
        selfDialog.setTitle("反馈成功");
        selfDialog.setMessage("我们已收到你的反馈信息，将会尽快与你联系！");
        // t is still 0 here, so the button starts at 6 seconds.
        selfDialog.setYesOnclickListener("返回首页["+(6-t)+"秒]", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Cancelling the pending tick first keeps the countdown from running the exit
                // again after this click.
                hander.removeCallbacks(runnable);
                ActivityCollector.finishAll();
                Intent intents=new Intent(Myanswerok.this, MainActivity.class);
                intents.putExtra("user_id",user_id);
                intents.putExtra("flag","6");
                startActivity(intents);
                finish();
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("直接返回", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                hander.removeCallbacks(runnable);
                ActivityCollector.finishAll();
                Intent intents=new Intent(Myanswerok.this, MainActivity.class);
                intents.putExtra("user_id",user_id);
                intents.putExtra("flag","6");
                startActivity(intents);
                finish();
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }
}
