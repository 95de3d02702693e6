package com.telratra.ui;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final VideoPlayActivity activity;

	VideoSeekBarListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean) {

		if (paramBoolean) {
			double d = paramInt * 1.0D / paramSeekBar.getMax() * activity.videoView.getDuration();
			activity.videoView.seekTo((int) d);
			paramSeekBar.setProgress(paramInt);
		}
	}

	public final void onStartTrackingTouch(SeekBar paramSeekBar) {
	}

	public final void onStopTrackingTouch(SeekBar paramSeekBar) {
	}
	
}
