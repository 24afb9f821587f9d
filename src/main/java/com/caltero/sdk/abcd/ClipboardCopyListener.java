/*
 * Click handler that puts a fixed plain-text string on the system clipboard, looking up the
 * service through the owning ClipboardDialog's activity, then confirms with a toast.
 */
package com.caltero.sdk.abcd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class ClipboardCopyListener implements View.OnClickListener {
    public final ClipboardDialog clipboardDialog;

    public ClipboardCopyListener(ClipboardDialog clipboardDialog) {
        this.clipboardDialog = clipboardDialog;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) this.clipboardDialog.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is used when pasting.
        ClipData clipdata = ClipData.newPlainText(null, "示例应用中心");
        cm.setPrimaryClip(clipdata);

        CommonUtils.showToast(this.clipboardDialog.activity, "复制成功!");
    }
}
