/*
 * Seeks the video when the user drags the seek bar; progress changes made in code are ignored.
 */
package com.telratra.ui;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final VideoPlayActivity activity;

	VideoSeekBarListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (fromUser) {
			// Maps progress to milliseconds: 25 of max 100 on a 120000 ms video seeks to 30000.
			double position = progress * 1.0D / seekBar.getMax() * activity.videoView.getDuration();
			activity.videoView.seekTo((int) position);
			seekBar.setProgress(progress);
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
