/*
 * Closes the new-version dialog when its cancel button is pressed, without starting any download.
 */
package com.telratra.util;

import android.content.DialogInterface;

/**
 * 对话框取消更新响应
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final CheckVersionTask task;

    UpdateCancelListener(CheckVersionTask task) {
	this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
