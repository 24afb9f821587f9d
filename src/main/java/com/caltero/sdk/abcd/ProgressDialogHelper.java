/*
 * Keeps at most one spinner: every call first dismisses the current one, so show(true) replaces it
 * and show(false) only clears it.
 */
package com.caltero.sdk.abcd;

import android.app.ProgressDialog;
import android.content.Context;

/** One spinner, shown or dismissed. */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    public static void show(boolean show, Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (show) {
            dialog = new ProgressDialog(context);
            // The user can't cancel it; it goes away only on the next call here.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
