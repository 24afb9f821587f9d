/*
 * After the parent binds the fields, fills them with a name "bz" plus eight digits from 10000000
 * to 99999999 and a six-digit password from 100000 to 999999. If both nextInt calls return 0, that
 * gives bz10000000 and 100000.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.os.Bundle;

import java.util.Random;

/** Registration that comes filled with a generated name and password. */
public class QuickRegisterDialog extends RegisterDialog {
    public QuickRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because it finds userNameInput and passwordInput.
        super.onCreate(savedInstanceState);
        Random random = new Random();
        userNameInput.setText("bz" + (10000000 + random.nextInt(90000000)));
        passwordInput.setText(String.valueOf(100000 + random.nextInt(900000)));
    }
}
