/*
 * Settings screen that reads user_id from the launching Intent, binds its views in intut and then
 * wires their click handlers in linner. That order matters because linner dereferences the fields
 * that intut fills. Three rows open Myactivity, Updapemodelclass and Myanswerclass, each
 * forwarding user_id. The back image closes only this screen. Logout clears the saved login
 * entries, opens Loginsactivity and calls ActivityCollector.finishAll.
 */
package com.example.utx.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.utx.Loginsactivity;
import com.example.utx.R;
import com.example.utx.activityd.ActivityCollector;

public class SetActivity extends Activity {
    /**
     * Stays null until the logout handler fetches the userinfo preferences.
     */
    SharedPreferences sp = null;
    private String user_id;
    TextView my_self;
    TextView my_models;
    TextView my_answer;
    ImageView imageViewback;
   TextView user_lose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status and navigation bars are made translucent, so the layout
        // draws behind them.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){ //4.4全透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.setmain);
        // This is null if the launcher omitted the extra, and it is forwarded as is to each child
        // screen.
        user_id=getIntent().getStringExtra("user_id");
        intut();
        linner();
    }
    private void linner() {
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this activity closes, so the screen below it on the back stack shows again.
                finish();
            }
        });
        my_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetActivity.this,Myactivity.class);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        my_models.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetActivity.this,Updapemodelclass.class);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        my_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetActivity.this,Myanswerclass.class);
                intent.putExtra("user_id",user_id);
                startActivity(intent);
            }
        });
        user_lose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved user name and password are blanked and checkboxBoolean set false; the
                // keys are overwritten rather than removed.
                sp = SetActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, Loginsactivity.class);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("uname", "");
                editor.putString("upswd", "");
                editor.putBoolean("checkboxBoolean", false);
                // commit writes synchronously, so the cleared entries are stored before
                // Loginsactivity starts; its boolean result is ignored.
                editor.commit();
                startActivity(intent);
                // The logged-in main screen closes too, as its own logout does.
                ActivityCollector.finishAll();
                finish();
            }
        });
    }
    /**
     * This must run before linner and after setContentView, since each lookup searches the setmain
     * layout.
     */
    private void intut() {
        my_answer= (TextView) findViewById(R.id.my_answer);
        my_models= (TextView) findViewById(R.id.my_allmodel);
        my_self= (TextView) findViewById(R.id.my_self);
        imageViewback=(ImageView) findViewById(R.id.set_back);
        user_lose= (TextView) findViewById(R.id.user_onlose);
    }
}
