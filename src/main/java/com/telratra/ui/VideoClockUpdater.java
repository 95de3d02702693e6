/*
 * Sets the clock text to the current time, formatted with the activity's clockFormat; it runs
 * through the handler.
 */
package com.telratra.ui;

import java.util.Date;

final class VideoClockUpdater implements Runnable {

	final VideoClockTask parent;

	VideoClockUpdater(VideoClockTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.listener.activity.clockText.setText(parent.listener.activity.clockFormat
				.format(new Date()));
	}
	
}
