/*
 * Click handler for the permission explanation dialog. It records in the "why" preferences that
 * the dialog was shown, requests four permissions with request code 1, and always dismisses the
 * dialog.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.caltero.sdk.SplashPermissionListener;

public class PermissionRequestListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PermissionRequestListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PermissionDialog.PermissionHost host = this.dialog.host;
        if (host != null) {
            // The host must be a SplashPermissionListener; any other PermissionHost implementation
            // throws ClassCastException here.
            SplashPermissionListener listener = (SplashPermissionListener) host;
            // 记录权限说明弹窗已展示，再申请权限
            SharedPreferences.Editor editor = listener.activity.getSharedPreferences("why", Context.MODE_PRIVATE).edit();
            editor.putBoolean("hasShowPremissionDialog", true);
            editor.commit();
            listener.activity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.INTERNET"}, 1);
        }

        // Runs even when host is null, so in that case the dialog closes without any permission
        // request.
        this.dialog.dismiss();
    }

    public interface PermissionHost {
    }
}
