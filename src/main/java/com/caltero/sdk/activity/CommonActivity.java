/*
 * Full-screen WebView page with JavaScript on, loading the address from its intent; the view sits
 * in a WebViewHolder so WebViewCleaner can tear it down in onDestroy.
 */
package com.caltero.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltero.sdk.abcd.WebViewCleaner;
import com.caltero.sdk.abcd.WebViewHolder;

/** Shows the web address in extra intent_key_web_view_url. */
public class CommonActivity extends Activity {
    public final WebViewHolder holder = new WebViewHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder.webView = new WebView(this);
        holder.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view rather than in another app.
        holder.webView.setWebViewClient(new WebViewClient());
        setContentView(holder.webView);
        holder.webView.loadUrl(getIntent().getStringExtra("intent_key_web_view_url"));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; afterwards holder.webView is null, as LoginTest checks.
        new WebViewCleaner(holder).run();
        super.onDestroy();
    }
}
