/*
 * Click handler that closes the ClipboardDialog it was built with; it holds no other state.
 */
package com.caltero.sdk.abcd;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final ClipboardDialog clipboardDialog;

    public DialogDismissListener(ClipboardDialog clipboardDialog) {
        this.clipboardDialog = clipboardDialog;
    }

    @Override
    public void onClick(View v) {
        this.clipboardDialog.dismiss();
    }
}
