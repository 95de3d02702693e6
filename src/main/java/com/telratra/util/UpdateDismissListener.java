/*
 * Closes the no-network dialog when its cancel button is pressed, so no version check starts for
 * that call.
 */
package com.telratra.util;

import android.content.DialogInterface;

/**
 * 对话框网络设置的取消响应
 */
final class UpdateDismissListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateDismissListener(AppUpdater updater) {
	this.updater = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
