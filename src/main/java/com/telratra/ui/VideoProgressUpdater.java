package com.telratra.ui;

final class VideoProgressUpdater implements Runnable {

	final VideoProgressTask parent;

	VideoProgressUpdater(VideoProgressTask parent) {
		this.parent = parent;
	}

	public final void run() {
		if (parent.listener.activity.videoView.isPlaying()) {
			float i = parent.listener.activity.videoView.getCurrentPosition();
			int j = parent.listener.activity.videoView.getDuration();
			parent.listener.activity.timeText.setText(new StringBuilder(
					String.valueOf(VideoPlayActivity.formatDuration((int) i))).append(" / ")
					.append(VideoPlayActivity.formatDuration(j)).toString());

			if (j > 0)
				parent.listener.activity.seekBar.setProgress((int) (i
						/ j * parent.listener.activity.seekBar.getMax()));
		}

	}
}
