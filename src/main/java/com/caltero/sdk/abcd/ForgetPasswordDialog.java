/*
 * Dialog whose whole content is a JavaScript-enabled WebView kept in a WebViewHolder and loading
 * ApiConfig.forgetPwdUrl. dismiss closes the dialog, hands the holder to WebViewCleaner, and opens
 * a new LoginDialog when type is 0; any other type only closes.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/** The platform's password page in a WebView; closing it from the login dialog (type 0) returns there. */
public class ForgetPasswordDialog extends Dialog {
    public final Activity activity;
    public final int type;
    public final WebViewHolder holder = new WebViewHolder();

    public ForgetPasswordDialog(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        holder.webView = new WebView(activity);
        holder.webView.getSettings().setJavaScriptEnabled(true);
        setContentView(holder.webView);
        // The address is read when the dialog is created, so a base set earlier by BZSDK.init is
        // in effect.
        holder.webView.loadUrl(ApiConfig.forgetPwdUrl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        new WebViewCleaner(holder).run();
        if (type == 0) {
            new LoginDialog(activity).show();
        }
    }
}
