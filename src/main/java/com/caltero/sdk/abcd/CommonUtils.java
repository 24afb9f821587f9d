/*
 * Small helpers: a short toast, an MD5 hex digest that registration applies to passwords before
 * sending them, and starting the package installer from BZSDK's stored activity.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The MD5 hex digest of text. */
    public static String encrypt(String text, boolean upperCase) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two hex digits, so the result is always 32
            // characters. A negative byte such as -1 formats as ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not happen.
            throw new IllegalStateException(e);
        }
    }

    /** Opens the package installer on the downloaded file. */
    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The context comes from BZSDK.init, which must have run first.
        BZSDK.getInstance().getContext().startActivity(intent);
    }
}
