/*
 * Toggles playback and changes the button image to the action the next tap will take: the play
 * icon while paused and the pause icon while playing.
 */
package com.telratra.ui;

import android.view.View;

final class VideoPlayPauseListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	VideoPlayPauseListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.videoView.isPlaying()) {
			activity.videoView.pause();
			activity.playButton.setImageResource(R.drawable.ic_media_play);
			return;
		} else {
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.ic_media_pause);
		}
	}
}
