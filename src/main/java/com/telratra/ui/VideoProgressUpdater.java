/*
 * While the video plays, updates the elapsed and total time text and the seek bar.
 */
package com.telratra.ui;

final class VideoProgressUpdater implements Runnable {

	final VideoProgressTask parent;

	VideoProgressUpdater(VideoProgressTask parent) {
		this.parent = parent;
	}

	public final void run() {
		if (parent.listener.activity.videoView.isPlaying()) {
			float position = parent.listener.activity.videoView.getCurrentPosition();
			int duration = parent.listener.activity.videoView.getDuration();
			parent.listener.activity.timeText.setText(
					VideoPlayActivity.formatDuration((int) position) + " / "
					+ VideoPlayActivity.formatDuration(duration));

			// Skips the division when the duration is zero or unknown. For example, 30000 of
			// 120000 ms on a seek bar with max 100 gives progress 25.
			if (duration > 0)
				parent.listener.activity.seekBar.setProgress((int) (position
						/ duration * parent.listener.activity.seekBar.getMax()));
		}

	}
}
