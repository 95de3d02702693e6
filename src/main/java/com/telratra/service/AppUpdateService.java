/*
 * Downloads an app update and reports progress in a custom notification. onStartCommand posts the
 * notification, creates an UpdateHandler on the calling thread's looper and starts a
 * DownloadThread. The thread writes the package-private fields below and sends messages, and the
 * handler draws them or launches the installer, so these fields are the state all three classes
 * share.
 */
package com.telratra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.telratra.ui.MainActivity;
import com.telratra.ui.R;

import java.io.File;

public class AppUpdateService extends Service {
	Notification notification;
	NotificationManager notificationManager;
	UpdateHandler handler;
	File apkFile = null;
	/**
	 * Read by the download loop after each chunk; when true, the partial file is deleted and no
	 * install message is sent.
	 */
	boolean cancelled = false;
	/**
	 * Last percent sent to the handler; the thread reports only when the new percent is at least 5
	 * above it.
	 */
	int progress = 0;
	int notifyId = 1234;
	long downloaded = 0;
	long totalSize;
	RemoteViews remoteViews;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a restart after the process ended brings no intent, so no url to download
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(getPackageName(), R.layout.notify);
		notification.contentView = remoteViews;
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,MainActivity.class), 0);
		notification.setLatestEventInfo(this, "", "", pendingIntent);
		notificationManager.notify(notifyId, notification);

		// The handler is bound to this thread's looper, so the progress and install messages sent
		// from the download thread are handled here and not on that thread.
		handler = new UpdateHandler(this, Looper.myLooper(),this);
		Message ms = handler.obtainMessage(3, Integer.valueOf(0));
		handler.sendMessage(ms);
		String downUrl = intent.getStringExtra("url");
		DownloadThread thread = new DownloadThread(this, downUrl);
		thread.start();
		return super.onStartCommand(intent, flags, startId);
	}

}
