package com.telratra.ui;

final class VideoProgressTask implements Runnable {

	final VideoPreparedListener listener;

	VideoProgressTask(VideoPreparedListener paramVideoPreparedListener) {
		listener = paramVideoPreparedListener;
	}

	@Override
	public final void run() {
		listener.activity.handler.post(new VideoProgressUpdater(this));
	}
	
}
