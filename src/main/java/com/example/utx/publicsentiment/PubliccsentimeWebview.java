/*
 * Shows one web page in a WebView under a title bar, with the "name" and "url" extras from the
 * starting intent. The back key first steps back through the page history and only then leaves the
 * screen; the WebView is destroyed along with the activity.
 */
package com.example.utx.publicsentiment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.utx.R;
import com.example.utx.iconfont.IconView;

/**
 * Shows one news page: extras "name" (the title bar text) and "url" (the page to load).
 */
public class PubliccsentimeWebview extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publiccsentime_webview);
        String name = getIntent().getStringExtra("name");
        String url = getIntent().getStringExtra("url");
        TextView title = (TextView) findViewById(R.id.webview_title);
        title.setText(name);
        IconView back = (IconView) findViewById(R.id.webview_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.publiccsentime_webview);
        // Pages may run JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of handing over to a browser.
        webView.setWebViewClient(new WebViewClient());
        // With no "url" extra nothing is loaded, so only the title bar shows.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while there is history; once there is none, the key
        // goes on and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy().
        webView.destroy();
        super.onDestroy();
    }
}
