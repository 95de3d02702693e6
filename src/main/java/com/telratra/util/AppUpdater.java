/*
 * Keeps one shared updater that holds the version URL, the current progress dialog and the calling
 * activity. checkForUpdate stores the activity first, then either starts a background check task
 * when the network is up, or shows a no-network dialog offering wireless settings or cancel.
 */
package com.telratra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 检查更新工具类
 */
public enum AppUpdater {
    Instance;

    /** 版本信息URL */
    String versionUrl = "http://www.sampleapp.example/mobile/version.xml";
    /** 检测更新进度提示框 */
    ProgressDialog progressDialog;
    /** 用于弹出检测更新对话框 */
    Activity activity;

    public static AppUpdater getInstance() {
	return Instance;
    }

    /** 获取当前应用程序版本号 */
    public static int getVersionCode(Context context) {
	// Stays 0 if the package lookup fails; the version comparison then treats the installed
	// version as unknown.
	int result = 0;
	try {
	    PackageInfo pInfo = context.getPackageManager().getPackageInfo(
		    context.getPackageName(), 0);
	    result = pInfo.versionCode;
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}

	return result;
    }

    public final void checkForUpdate(Activity act) {
	if (act == null)
	    return;

	// Stored before any dialog or task starts, because the task and the dialog listeners read the
	// activity from this shared field.
	activity = act;

	if (DeviceUtils.isNetworkConnected(activity)) {
	    new CheckVersionTask(this).execute();
	} else {
	    new AlertDialog.Builder(activity)
		    .setMessage("网络不通,请检查网络设置！")
		    .setPositiveButton("网络设置",
			    new WirelessSettingsListener(this))
		    .setNegativeButton("取消", new UpdateDismissListener(this))
		    .show();
	}
    }
}
