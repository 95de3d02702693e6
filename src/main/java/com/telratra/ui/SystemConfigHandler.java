/*
 * Applies the results of the cache worker threads on the handler's thread. Message 1 shows the
 * computed size after the current cache size label; message 2 dismisses the progress dialog,
 * resets the label to 0k and shows a completion toast.
 */
package com.telratra.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telratra.util.ToastUtils;

final class SystemConfigHandler extends Handler {

	final SystemConfigActivity activity;

	SystemConfigHandler(SystemConfigActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			activity.cacheCountView.setText("当前缓存大小：" + msg.obj);
			activity.cacheCountView.setTextSize(12.0F);
			break;
		case 2:
			activity.progressDialog.dismiss();
			activity.cacheCountView.setText("当前缓存大小：" + "0k");
			ToastUtils.showToast(activity,
					"缓存清理完毕", Toast.LENGTH_SHORT);
			break;
		}

	}

}
