/*
 * Mutable box around one WebView, so a cleaner can null the shared reference.
 */
package com.caltero.sdk.abcd;

import android.webkit.WebView;

public class WebViewHolder {
    public WebView webView;
}
