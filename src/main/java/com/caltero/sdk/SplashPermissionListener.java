/*
 * Wraps the splash activity so PermissionDialog can reach it through the PermissionHost type; it
 * holds the activity and declares no methods.
 */
package com.caltero.sdk;

import android.app.Activity;

import com.caltero.sdk.abcd.PermissionDialog;

/** The splash activity as the permission dialog's host. */
public class SplashPermissionListener implements PermissionDialog.PermissionHost {
    public final Activity activity;

    public SplashPermissionListener(Activity activity) {
        this.activity = activity;
    }
}
