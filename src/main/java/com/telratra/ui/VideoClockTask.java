package com.telratra.ui;

final class VideoClockTask implements Runnable {

	final VideoPreparedListener listener;

	VideoClockTask(VideoPreparedListener paramVideoPreparedListener) {
		listener = paramVideoPreparedListener;
	}

	@Override
	public final void run() {
		listener.activity.handler.post(new VideoClockUpdater(this));
	}
	
}
