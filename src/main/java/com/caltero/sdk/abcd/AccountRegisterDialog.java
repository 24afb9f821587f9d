/*
 * RegisterDialog unchanged, so its fields open empty for the user to fill.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

/** Account registration, shown when quick registration is off. */
public class AccountRegisterDialog extends RegisterDialog {
    public AccountRegisterDialog(Activity activity) {
        super(activity);
    }
}
