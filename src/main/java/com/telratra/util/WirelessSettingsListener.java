/*
 * Opens the system wireless settings screen from the updater's stored activity, with request code
 * 0, when the no-network dialog's settings button is pressed.
 */
package com.telratra.util;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 网络设置监听器
 */
final class WirelessSettingsListener implements
	DialogInterface.OnClickListener {
    final AppUpdater updater;

    WirelessSettingsListener(AppUpdater updater) {
	this.updater = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	Intent intent = new Intent(
		android.provider.Settings.ACTION_WIRELESS_SETTINGS);
	updater.activity.startActivityForResult(intent, 0);
    }
}
