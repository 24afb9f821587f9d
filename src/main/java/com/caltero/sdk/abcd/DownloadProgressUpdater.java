/*
 * Runnable carrying one snapshot of download progress; run writes it into the task's
 * views.progressText as a single line combining the percentage and the total size in Mb.
 */
package com.caltero.sdk.abcd;

import android.widget.TextView;

public class DownloadProgressUpdater implements Runnable {


    public final ApkDownloadTask downloadTask;
    public final String progress;
    public final String totalSize;

    public DownloadProgressUpdater(ApkDownloadTask downloadTask, String progress, String totalSize) {
        this.downloadTask = downloadTask;
        this.progress = progress;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        TextView progressText = this.downloadTask.views.progressText;
        String progressStr = "当前更新进度" + this.progress + "  总大小:" + this.totalSize + "Mb";

        progressText.setText(progressStr);
    }
}
