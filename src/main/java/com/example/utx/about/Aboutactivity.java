/*
 * Shows the about screen: a back icon that only finishes the activity, and a version label read
 * once from the package manager during onCreate.
 */
package com.example.utx.about;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.utx.R;
import com.example.utx.iconfont.IconView;

/**
 * 关于：显示应用名称和版本号（清单中的 versionName）。
 */
public class Aboutactivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_main);
        IconView back = (IconView) findViewById(R.id.about_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView version = (TextView) findViewById(R.id.about_version);
        // The lookup is for this app's own package; if it throws NameNotFoundException, the label
        // is set empty and the screen still opens.
        try {
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("");
        }
    }
}
