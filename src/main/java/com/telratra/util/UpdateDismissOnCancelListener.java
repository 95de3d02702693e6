/*
 * Dismisses the new-version dialog when it is cancelled, for example with the back key, without
 * starting a download.
 */
package com.telratra.util;

import android.content.DialogInterface;

/**
 * 对话框按返回键的取消响应
 */
final class UpdateDismissOnCancelListener implements
	DialogInterface.OnCancelListener {
    final CheckVersionTask task;

    UpdateDismissOnCancelListener(CheckVersionTask task) {
	this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
	dialog.dismiss();
    }
}
