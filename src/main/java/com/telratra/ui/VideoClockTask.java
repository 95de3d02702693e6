/*
 * Run by the scheduler; posts a VideoClockUpdater to the activity handler so the clock is redrawn.
 */
package com.telratra.ui;

final class VideoClockTask implements Runnable {

	final VideoPreparedListener listener;

	VideoClockTask(VideoPreparedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.handler.post(new VideoClockUpdater(this));
	}
	
}
