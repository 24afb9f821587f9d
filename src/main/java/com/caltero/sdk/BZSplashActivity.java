/*
 * Splash base. onCreate checks hasShowPremissionDialog in the "why" preferences: if it is set, the
 * subclass's onSplashStop runs at once; otherwise PermissionDialog is shown with this activity as
 * its host. A permission result for request code 1 also ends in onSplashStop, so the subclass
 * continues either way.
 */
package com.caltero.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.caltero.sdk.abcd.PermissionDialog;

/** Shows the permission dialog on the first run only, then hands over through onSplashStop. */
public abstract class BZSplashActivity extends Activity {
    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("why", MODE_PRIVATE).getBoolean("hasShowPremissionDialog", false)) {
            onSplashStop();
        } else {
            new PermissionDialog(this, new SplashPermissionListener(this)).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode == 1) {
            onSplashStop();
        }
    }
}
