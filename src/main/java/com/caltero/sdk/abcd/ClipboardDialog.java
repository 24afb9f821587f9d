/*
 * Update dialog that inflates bzhd_update_dialog by resource name and, on creation, starts an
 * ApkDownloadTask on updateUrl. The task gets views, so it can write progress into
 * bzhd_tv_progress. The copy button goes to ClipboardCopyListener and the close button to
 * DialogDismissListener, both built with this dialog. Touches outside do not close it.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/** Shows the update download's progress; the app-center name can be copied from it. */
public class ClipboardDialog extends Dialog {
    public final Activity activity;
    public final String updateUrl;
    /**
     * Filled in onCreate before the task starts, so the task already sees progressText set.
     */
    public final DownloadDialogViews views = new DownloadDialogViews();

    public ClipboardDialog(Activity activity, String updateUrl) {
        super(activity);
        this.activity = activity;
        this.updateUrl = updateUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and ids are looked up by name at run time, so they must exist in the host
        // app's resources; an unknown name yields id 0.
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_update_dialog", "layout", activity.getPackageName()), null));
        setCanceledOnTouchOutside(false);
        views.progressText = findViewById(activity.getResources().getIdentifier("bzhd_tv_progress", "id", activity.getPackageName()));
        findViewById(activity.getResources().getIdentifier("bzhd_bt_copy", "id", activity.getPackageName())).setOnClickListener(new ClipboardCopyListener(this));
        findViewById(activity.getResources().getIdentifier("bzhd_bt_close", "id", activity.getPackageName())).setOnClickListener(new DialogDismissListener(this));
        // The download starts whenever onCreate runs, that is when the dialog is first shown.
        new ApkDownloadTask(views, activity, updateUrl).execute();
    }
}
