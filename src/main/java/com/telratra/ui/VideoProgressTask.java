/*
 * Run by the scheduler each second; posts a VideoProgressUpdater to the activity handler.
 */
package com.telratra.ui;

final class VideoProgressTask implements Runnable {

	final VideoPreparedListener listener;

	VideoProgressTask(VideoPreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.handler.post(new VideoProgressUpdater(this));
	}
	
}
