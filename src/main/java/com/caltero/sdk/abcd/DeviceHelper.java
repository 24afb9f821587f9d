package com.caltero.sdk.abcd;

import android.app.Activity;
import android.provider.Settings;

/**
 * Singleton that holds the quickRegister flag set during init and reads the device's ANDROID_ID as
 * the device number that registration sends.
 */
public class DeviceHelper {
    private static final DeviceHelper INSTANCE = new DeviceHelper();
    public boolean quickRegisterEnabled;

    public static DeviceHelper getInstance() {
        return INSTANCE;
    }

    public String getDeviceNo(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
