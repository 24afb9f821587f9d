/*
 * Runnable that blanks the holder's WebView, clears its history and destroys it, then sets the
 * field to null so later runs do nothing.
 */
package com.caltero.sdk.abcd;

import android.webkit.WebView;

/**
 * WebView清理器
 */
public class WebViewCleaner implements Runnable {
    public final WebViewHolder holder;

    public WebViewCleaner(WebViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.webView != null) {
            this.holder.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.holder.webView.clearHistory();
            this.holder.webView.destroy();
            this.holder.webView = null;
        }

    }
}
