/*
 * Shows the app as one full-screen WebView that loads the link an intent carried under "url" or,
 * without one, the https root of the host held in the string resource.
 */
package com.galteren.creatujoyaandroid;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // A tapped notification hands on its link; the launcher starts on the app's own host.
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "https://" + getString(R.string.host);
        }
        webView.loadUrl(url);
    }
}
