/*
 * Holder for the update dialog's progress text, shared with the download task.
 */
package com.caltero.sdk.abcd;

import android.widget.TextView;

public class DownloadDialogViews {
    public TextView progressText;
}
