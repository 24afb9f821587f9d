/*
 * Dialog that inflates bzhd_permission_dialog by name and cannot be cancelled. Its
 * bzhd_bt_permission button gets a PermissionRequestListener built from this dialog, from which it
 * can reach activity and host. BZSplashActivity shows it with a SplashPermissionListener as host
 * and continues in onRequestPermissionsResult for request code 1.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/** Explains the permissions before they are requested; its button requests them. */
public class PermissionDialog extends Dialog {
    public final Activity activity;
    public final PermissionHost host;

    public PermissionDialog(Activity activity, PermissionHost host) {
        super(activity);
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_permission_dialog", "layout", activity.getPackageName()), null));
        // The back key and outside touches do not dismiss it.
        setCancelable(false);
        findViewById(activity.getResources().getIdentifier("bzhd_bt_permission", "id", activity.getPackageName()))
                .setOnClickListener(new PermissionRequestListener(this));
    }

    /**
     * Narrows the listener's host type to the one this dialog takes, adding nothing.
     */
    public interface PermissionHost extends PermissionRequestListener.PermissionHost {
    }
}
