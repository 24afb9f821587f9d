/*
 * Downloads an APK over HTTP on the AsyncTask worker thread into a newly named file under
 * downloadDir, then passes the file to CommonUtils.installApk. After each chunk is written, a
 * DownloadProgressUpdater carrying a formatted percentage and the total size in megabytes goes to
 * BZSDK.runOnMainThread, which refreshes the dialog's progressText. A non-200 status returns
 * before any file is opened. Exceptions are only logged, so installApk is reached only after the
 * whole body has been read.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class ApkDownloadTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Shared static folder, created on demand in doInBackground with mkdirs, which also builds any
     * missing parent folders.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory().getPath() + "/bzhd/game/";
    public DownloadDialogViews views;
    public String url;
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ApkDownloadTask(DownloadDialogViews views, Activity activity, String url) {
        this.views = views;
        this.url = url;
    }

    @Override
    public Void doInBackground(Void... voids) {

        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;

        // The current millisecond count gives each download its own file name.
        String fileName = System.currentTimeMillis() + ".apk";

        File cacheDir = new File(downloadDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        File file = new File(downloadDir, fileName);

        try {
            LogHelper.info("更新地址:" + this.url);
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            int totalSize = connection.getContentLength();

            is = connection.getInputStream();

            // Passing false truncates any existing file at this path instead of appending to it.
            os = new FileOutputStream(file, false);

            byte[] buffer = new byte[4096];

            int readLen, readTotalLen = 0;
            while ((readLen = is.read(buffer)) > 0) {

                os.write(buffer, 0, readLen);

                readTotalLen += readLen;
                // Dividing by a Float makes this a floating-point division; for example, 1048576
                // bytes read of 4194304 gives 25.0, shown as "25.00%".
                double progress = readTotalLen / Float.valueOf(totalSize) * 100;
                String percentText = decimalFormat.format(progress) + "%";

                // Bytes to megabytes: 4194304 / 1024 / 1024 gives "4.00".
                String totalSizeStr = decimalFormat.format(Float.valueOf(totalSize) / 1024 / 1024);

                BZSDK.getInstance().runOnMainThread(new DownloadProgressUpdater(this, percentText, totalSizeStr));

                LogHelper.info("下载进度:" + readTotalLen + "总大小:" + totalSize + "下载进度:" + decimalFormat.format(progress) + "%");
            }

            CommonUtils.installApk(file);
        } catch (Exception e) {
            LogHelper.error(e.getMessage());
        } finally {
            // Cleanup runs on every path, including the early non-200 return and after an
            // exception. Each close has its own try, so a failure closing one stream does not skip
            // the other.
            if (connection != null) connection.disconnect();
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (os != null) os.close();
            } catch (IOException e) {
                LogHelper.error(e.getMessage());
            }

        }

        return null;
    }
}
