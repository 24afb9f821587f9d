/*
 * Keeps string values under keys in one properties file at ApkDownloadTask.downloadDir plus
 * prefName. Every load and save rereads the whole file, and save then rewrites it, so values under
 * other keys survive. A read error yields an empty set and a write error is only logged.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Keeps values in a file in the download folder, so an account outlives a reinstall. */
public class AccountStore {
    /**
     * Joined to downloadDir with no separator, so downloadDir must end in one for the file to land
     * inside that folder.
     */
    public static String prefName = "bz_account.properties";

    private static Properties read(File file) {
        Properties properties = new Properties();
        // A missing file reads as empty, so load returns null and save starts a new file.
        if (file.exists()) {
            try (InputStream is = new FileInputStream(file)) {
                properties.load(is);
            } catch (IOException e) {
                LogHelper.error(e.getMessage());
            }
        }
        return properties;
    }

    public static String load(String key) {
        return read(new File(ApkDownloadTask.downloadDir + prefName)).getProperty(key);
    }

    public static void save(String value, String key) {
        File file = new File(ApkDownloadTask.downloadDir + prefName);
        Properties properties = read(file);
        // null removes the key; logout and failed logins forget the token this way.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        // Creates the folder on first save. Its result is not checked, so a failure only shows up
        // as the write's IOException.
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            properties.store(os, null);
        } catch (IOException e) {
            LogHelper.error(e.getMessage());
        }
    }
}
